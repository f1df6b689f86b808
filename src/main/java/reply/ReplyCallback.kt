package reply

/** Result of a method call: success, error or not implemented. */
interface ReplyCallback {
    fun success(result: Any?)

    /**
     * code, message and details may each be null.
     */
    fun error(code: String?, message: String?, details: Any?)

    fun notImplemented()
}
