package analytics

import android.content.Intent
import component.Component
import java.util.ArrayDeque
import java.util.concurrent.atomic.AtomicReference

/**
 * Client of Play services' measurement service: it connects on the worker, then runs queued work; what goes to the
 * service is recorded in [sent].
 */
class ServiceClient(host: AnalyticsHost) : Component(host) {
    @JvmField val sent = ArrayList<Any?>()
    private val pending = ArrayDeque<Runnable>()
    /**
     * Set only by the posted connect and cleared by reconnect; work queues while it is false.
     */
    private var connected = false

    fun initialize() = initOnce()

    /** Drops work queued for the previous app id. */
    fun clearState() {
        checkOnWorker()
        // Leaves connected as it is, so new work after this still runs at once when connected.
        pending.clear()
    }

    fun reconnect() {
        checkOnWorker()
        // Clearing first makes later tasks queue until the posted connect has run on the worker.
        connected = false
        connect()
    }

    /** Runs [task] now when connected, else queues it and connects. */
    fun enqueue(task: Runnable) {
        checkOnWorker()
        if (connected) task.run() else {
            pending.add(task)
            // Each queued task posts another connect; a later one finds the queue already drained
            // and only sets the flag.
            connect()
        }
    }

    private fun connect() = host.worker.post {
        // Set before draining, so a task that calls enqueue while running is run at once, not
        // queued behind the rest.
        connected = true
        while (pending.isNotEmpty()) pending.poll()!!.run()
    }

    /** Asks the service for the app instance id; the request is recorded in [sent]. */
    fun fetchInto(result: AtomicReference<String>) = enqueue { sent.add(result) }

    /** Whether Play services' measurement service is installed. */
    fun isRemoteAvailable() = utils().getClientVersion() > 0

    fun updateConsent(force: Boolean) = enqueue(ConsentTask(1).also { it.target = this })

    fun createAppInfo(withInstanceId: Boolean) = host.getIdentity().let { AppInfo(it.packageName, it.gmpAppId) }
}

/** An app known to the measurement service. */
class AppInfo(@JvmField val packageName: String?, @JvmField val gmpAppId: String?)

/** Access to the Play Store's install-referrer service for [host]. */
class ReferrerClient(@JvmField val host: AnalyticsHost) {
    fun isAvailable() = host.context.packageManager.queryIntentServices(
        Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setPackage("com.android.vending"), 0,
    ).isNotEmpty()

    /** The referrer is fetched on the app's first open only. */
    fun shouldConnect() = !host.appPrefs.hasBeenOpened
}

/** A connection to the install-referrer service for [packageName]. */
class ReferrerConnection(@JvmField val client: ReferrerClient, @JvmField val packageName: String)
