package client

import apicommon.AccountAccessor

/** A Play services API client, connected through the services broker. */
interface ApiClient {
    fun requiresSignIn(): Boolean
    fun connectRemoteService(accessor: AccountAccessor?, scopes: Set<*>?)
    fun getScopes(): Set<*>
    /**
     * ServiceConnectionHelper passes "Connection failed: " plus the error code.
     */
    fun disconnect(reason: String)
}
