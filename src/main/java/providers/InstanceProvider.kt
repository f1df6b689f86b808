package providers

/** Provides an instance. */
interface InstanceProvider {
    /**
     * Declared non-null, so implementations must return some object.
     */
    fun get(): Any
}
