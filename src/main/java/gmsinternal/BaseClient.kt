package gmsinternal

/** A client connected to a Play services service. */
open class BaseClient(private val service: Any?) {
    /** The bound service proxy. */
    fun getService(): Any? = service
}
