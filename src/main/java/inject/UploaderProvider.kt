package inject

/** Provides the event uploader. */
class UploaderProvider(private val uploader: Any?) {
    /**
     * Returns the same uploader on every call; nothing is created here.
     */
    fun get(): Any? = uploader
}
