package checks

/** Null checks for values read from a parcel. */
object ParcelReader {
    @JvmStatic
    fun checkParameterNotNull(value: Any?, name: String) {
        // The message names the parameter that was null.
        if (value == null) throw NullPointerException("Parameter specified as non-null is null: $name")
    }

    @JvmStatic
    fun checkNotNull(value: Any?) {
        if (value == null) throw NullPointerException()
    }
}
