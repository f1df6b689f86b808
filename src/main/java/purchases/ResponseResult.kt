package purchases

/** The store's answer to one call: its response code and debug message. */
class ResponseResult(@JvmField val responseCode: Int, @JvmField val debugMessage: String?) {
    class Builder {
        var responseCode: Int = 0
        /**
         * Defaults are code 0 and an empty message, not null.
         */
        var debugMessage: String? = ""

        fun build() = ResponseResult(responseCode, debugMessage)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

/** Results shared by every caller. */
object StandardResults {
    /**
     * Single shared instances, so callers can compare results by identity.
     */
    @JvmField val OK = ResponseResult(0, "")
    @JvmField val ERROR = ResponseResult(6, "")
    @JvmField val TIMEOUT = ResponseResult(-3, "Timeout communicating with service.")
}
