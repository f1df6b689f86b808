package analytics

import android.os.SystemClock
import component.Component
import java.util.concurrent.CopyOnWriteArrayList

/** The app as measurement reports it: package, installer, version, app ids, current user. */
class AppIdentity(host: AnalyticsHost) : Component(host) {
    @JvmField var resetTime = 0L
    @JvmField var currentUserId: String? = null
    @JvmField var configVersion = 0L
    @JvmField var packageName: String? = null
    @JvmField var installerPackage: String? = null
    @JvmField var versionName: String? = null
    @JvmField var versionCode = 0
    @JvmField var gmpVersion = 0L
    @JvmField var gmpAppId: String? = null
    @JvmField var admobAppId: String? = null
    @JvmField var safelistedEvents: List<*>? = null
    @JvmField var instantAppFlag = 0

    /** Only the second-start guard: the identity is read and counted by MultiTaskRunner kind 23. */
    fun initialize() = check(!initialized) { "Can't initialize twice" }

    fun getPackageForDebug(): String? {
        checkInitialized()
        return packageName
    }

    fun getGmpAppId(): String? {
        checkInitialized()
        return gmpAppId
    }

    /** Drops the identifiers tied to the previous user. */
    fun resetIdentifiers() {
        // resetTime is wall-clock milliseconds. It cannot be compared with SessionTimer, which
        // uses elapsedRealtime.
        prefs().appInstanceId.set(null)
        resetTime = System.currentTimeMillis()
    }
}

/** A component started with the engine that holds no state of its own. */
class AuxiliaryComponent(host: AnalyticsHost) : Component(host) {
    fun initializeComponent() = initOnce()
}

/** The app's local measurement data: trigger URIs waiting for registration. */
class LocalStore(host: AnalyticsHost) : Component(host) {
    /**
     * Copy-on-write because TriggerTask copies the list off the worker while resetAnalyticsData
     * clears it on the worker.
     */
    @JvmField val triggerUris = CopyOnWriteArrayList<TriggerUri>()

    fun initialize() = initOnce()

    fun resetAnalyticsData() {
        checkOnWorker()
        triggerUris.clear()
    }
}

/** Tracks the current session. */
class SessionTracker(host: AnalyticsHost) : Component(host, true) {
    @JvmField val timer = SessionTimer()
}

/** When the session timer last started. */
class SessionTimer {
    @JvmField var startedAt = 0L

    fun reset() {
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes.
        startedAt = SystemClock.elapsedRealtime()
    }
}
