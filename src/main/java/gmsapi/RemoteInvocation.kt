package gmsapi

/** A call made on a connected client's service. */
interface RemoteInvocation {
    fun accept(client: Any?, taskSource: Any?)
}
