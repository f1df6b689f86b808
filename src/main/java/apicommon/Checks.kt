package apicommon

/** Argument checks shared by the API classes. */
object Checks {
    @JvmStatic
    fun <T> checkNotNull(value: T?): T = value ?: throw NullPointerException("null reference")

    @JvmStatic
    fun checkNotEmpty(value: String?): String {
        // Both null and "" fail with IllegalArgumentException, so the returned value is never null
        // or empty.
        require(!value.isNullOrEmpty()) { "Given String is empty or null" }
        return value
    }
}
