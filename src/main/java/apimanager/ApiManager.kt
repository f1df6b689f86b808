package apimanager

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import apicommon.AccountAccessor
import client.ApiClient
import com.google.android.gms.common.api.internal.LifecycleCallback
import com.google.android.gms.internal.measurement.MultiKindCallback
import connection.AccountTarget
import connection.ServicesAvailability
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference

/** Holds the API clients by key; [handler] takes the manager's messages on [looper] (3: Play services updated). */
class ApiManager(looper: Looper) {
    /**
     * Returns true only for 3, so other messages count as unhandled; an update forgets every
     * client's last failure.
     */
    @JvmField val handler = Handler(looper) { msg ->
        if (msg.what == 3) clients.values.forEach { it.failure = null }
        msg.what == 3
    }
    /**
     * A concurrent map, so the handler can walk the clients while other threads add or remove
     * them.
     */
    @JvmField val clients: MutableMap<Any, ClientConnection> = ConcurrentHashMap()

    /** Tells the client with [clientId] that its connection failed. */
    fun reportFailure(result: AccountTarget, clientId: Int) {
        // Only the first client with that id is told; with no match nothing happens.
        clients.values.firstOrNull { it.clientId == clientId }?.handleConnectionFailed(result, null)
    }
}

/** One API client's connection: its last failure and the calls waiting for it. */
class ClientConnection(@JvmField val clientId: Int) {
    @JvmField var failure: AccountTarget? = null
    @JvmField val pendingCalls = ArrayList<ValueListener>()

    /** Records the failure and fails every pending call with it. */
    fun handleConnectionFailed(result: AccountTarget, exception: Exception?) {
        // Recorded before the listeners run, so a listener that reads failure already sees this
        // result.
        failure = result
        pendingCalls.forEach { it.onValue(result) }
        // Each pending call fails once; calls added later are not failed by this result.
        pendingCalls.clear()
    }
}

/** A failed connection waiting for resolution. */
class FailedConnection(@JvmField val result: AccountTarget, @JvmField val clientId: Int)

/** Starts activities for results on behalf of lifecycle callbacks. */
interface FragmentHost {
    fun launchForResult(requestCode: Int, intent: Intent)
}

/** A lifecycle fragment of [activity]: state 0 none, 1 created, 2 started, 3 resumed, 4 stopped; saved states by key. */
open class LifecycleHolder(private val activity: Activity) : FragmentHost {
    @JvmField var state = 0
    @JvmField var savedState: Bundle? = null

    override fun launchForResult(requestCode: Int, intent: Intent) = activity.startActivityForResult(intent, requestCode)
}

/** The support-library form of [LifecycleHolder]. */
class SupportLifecycleFragment(activity: Activity) : LifecycleHolder(activity)

/** Runs [callback] once Play services is installed or updated, then unregisters itself. */
class PackageAddedReceiver(private val callback: MultiKindCallback) : BroadcastReceiver() {
    @JvmField var context: Context? = null

    override fun onReceive(c: Context, intent: Intent) {
        // Package broadcasts carry "package:<name>" as data; other packages, or no data, are
        // ignored.
        if (intent.data?.schemeSpecificPart != "com.google.android.gms") return
        callback.run()
        // Nulling context under the lock means only the first delivery unregisters; unregistering
        // twice would throw.
        synchronized(this) {
            context?.unregisterReceiver(this)
            context = null
        }
    }
}

/** A value that arrives later. */
class PendingValue {
    /**
     * Volatile, so a value set on one thread is seen by readers on others.
     */
    @Volatile @JvmField var value: Any? = null
}

/** Receives a value. */
fun interface ValueListener {
    fun onValue(value: Any?)
}

/** Resolves failed connections for an activity through its lifecycle callbacks. */
open class ResolutionLifecycleHelper(
    host: Any?, activity: Activity,
    @JvmField val availability: ServicesAvailability,
    @JvmField val apiManager: ApiManager
) : LifecycleCallback(host, activity), DialogInterface.OnCancelListener {
    @JvmField var started = false
    @JvmField val failureRef = AtomicReference<FailedConnection?>()

    open fun onCreate(saved: Bundle?) {}
    open fun onStart() { started = true }
    open fun onResume() {}
    open fun onStop() { started = false }

    /** Reports the failing connection as cancelled (13). */
    override fun onCancel(dialog: DialogInterface?) {
        // getAndSet makes only one cancel report a given failure; with none stored nothing is
        // reported.
        val failed = failureRef.getAndSet(null) ?: return
        apiManager.reportFailure(AccountTarget(13), failed.clientId)
    }
}

/** Joins an API client's binding result (MultiTaskRunner kind 3) with its sign-in result (kind 5). */
class ServiceConnectionHelper(@JvmField val apiManager: ApiManager, @JvmField val apiKey: Any, @JvmField val client: ApiClient) {
    @JvmField var connected = false
    @JvmField var accountAccessor: AccountAccessor? = null
    @JvmField var scopes: Set<*>? = null

    /** Disconnects the client under [apiKey], if any, and reports the failure to it. */
    fun onConnectionFailed(result: AccountTarget) {
        // An unregistered key returns before the disconnect, so the client stays as it is.
        val connection = apiManager.clients[apiKey] ?: return
        // Disconnects first, so pending calls fail after the client is down.
        client.disconnect("Connection failed: ${result.errorCode}")
        connection.handleConnectionFailed(result, null)
    }
}
