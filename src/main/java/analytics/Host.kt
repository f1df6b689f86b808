package analytics

import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import app.tasks.MultiTaskRunner
import com.google.android.gms.internal.measurement.LaunchInfo
import component.Component
import java.util.concurrent.atomic.AtomicInteger
import wrappers.PackageWrappers

/** Init parameters of the measurement engine. */
class InitParams(@JvmField val configVersion: Long, @JvmField val launchInfo: LaunchInfo?)

/** Something that owns a handler on the worker thread. */
interface HandlerComponent {
    fun checkAccess()

    fun handler(): Handler
}

/**
 * The measurement engine's host: builds its components (worker, logger, config, event manager and session
 * tracker ready; utils and prefs not initialized) and starts the engine on its worker (MultiTaskRunner kind 23).
 * No caller supplies a resource package or custom app id, so both are empty.
 */
class AnalyticsHost(@JvmField val context: Context, params: InitParams) : HandlerComponent {
    @JvmField var componentCount = 0
    @JvmField val initializedCount = AtomicInteger()
    @JvmField var initialized = false
    @JvmField val startTime = System.currentTimeMillis()
    @JvmField val resourcePackage = ""
    @JvmField val customAppId = ""
    /**
     * Falls back to "app" when there is no launch info.
     */
    @JvmField val origin: String = params.launchInfo?.origin ?: "app"
    private val launchBundle = params.launchInfo?.launchBundle
    @JvmField val worker = Worker(this)
    @JvmField val logger = Logger(this)
    @JvmField val config = AnalyticsConfig(this)
    @JvmField val eventManager = EventManager(this)
    @JvmField val sessionTracker = SessionTracker(this)
    @JvmField val appUtils = AnalyticsUtils(this)
    @JvmField val appPrefs = AnalyticsPrefs(this)
    @JvmField var auxiliary: AuxiliaryComponent? = null
    @JvmField var identity: AppIdentity? = null
    @JvmField var localStore: LocalStore? = null
    @JvmField var serviceClient: ServiceClient? = null

    /**
     * Placed after every property, so the start task is posted only once all components exist. It
     * runs on the worker, so identity, store and client stay null until it has run.
     */
    init {
        worker.post(MultiTaskRunner(this, params, 23, false))
    }

    /**
     * Throws until the start task has set identity; the same holds for the two getters below.
     */
    fun getIdentity(): AppIdentity = identity!!

    fun getServiceClient(): ServiceClient = serviceClient!!

    fun getDataStore(): LocalStore = localStore!!

    /**
     * Access is allowed only once the worker exists and is initialized.
     */
    override fun checkAccess() = checkActive(worker)

    override fun handler(): Handler = worker.handler

    /** 0 = collecting; else why not: 1/2 deactivated (manifest/init params), 3 by the API, 4/5 disabled (manifest/init params), 6 resources, 7 global setting, 8 storage consent denied. */
    fun getCollectionState(): Int {
        val prefs = appPrefs.getPrefs()
        // The order of checks sets which reason is reported when several apply.
        if (config.getFlag("firebase_analytics_collection_deactivated") == true) return 1
        if (launchBundle?.getBoolean("firebase_analytics_collection_deactivated") == true) return 2
        // Consent comes before measurement_enabled, so denied analytics storage gives 8 even after
        // collection was enabled by the API.
        if (!appPrefs.getConsent().isGranted(ConsentType.ANALYTICS_STORAGE)) return 8
        // The stored setting overrides the manifest and init-param enabled flags. The default true
        // is never used here because the key exists.
        if (prefs.contains("measurement_enabled")) return if (prefs.getBoolean("measurement_enabled", true)) 0 else 3
        config.getFlag("firebase_analytics_collection_enabled")?.let { return if (it) 0 else 4 }
        // Unlike the deactivated check, this counts only when the key is present.
        if (launchBundle?.containsKey("firebase_analytics_collection_enabled") == true) return if (launchBundle.getBoolean("firebase_analytics_collection_enabled")) 0 else 5
        val res = context.resources
        // resourcePackage is always empty, so the package comes from AppResources. An id of 0
        // means the resource is absent and the check is skipped.
        val id = res.getIdentifier("google_app_measurement_enable", "integer", resourcePackage.ifEmpty { AppResources.getResourcePackage(context) })
        // Only the integer 0 disables collection; any other value passes.
        if (id != 0 && res.getInteger(id) == 0) return 6
        // Only an explicit false gives 7; an absent flag leaves collection on.
        return if (config.getFlag("firebase_data_collection_default_enabled") == false) 7 else 0
    }

    fun isEnabled() = getCollectionState() == 0

    /** Whether events can be sent: permissions, measurement receiver and service, and an app id. */
    fun canUpload(): Boolean {
        // Throws IllegalStateException before the start task marks the host initialized.
        check(initialized) { "AppMeasurement is not initialized" }
        worker.checkOnWorker()
        val id = getIdentity()
        // Both permissions are required. The component check is skipped for instant-app callers
        // and Test Lab, and at least one app id must be set.
        return appUtils.hasPermission("android.permission.INTERNET") &&
            appUtils.hasPermission("android.permission.ACCESS_NETWORK_STATE") &&
            (PackageWrappers.get(context).isInstantAppCaller() || config.isTestEnvironment() ||
                (AnalyticsUtils.isReceiverEnabled(context) && AnalyticsUtils.isServiceEnabled(context))) &&
            (!id.gmpAppId.isNullOrEmpty() || !id.admobAppId.isNullOrEmpty())
    }

    fun checkIdentityReady() {
        // Only warns; callers go on either way.
        if (identity?.initialized != true) logger.warn.log("App identity not initialized")
    }

    companion object {
        @JvmStatic
        fun checkActive(component: Component?) {
            checkCreated(component)
            // Checked in two steps, so the message tells a missing component from an uninitialized
            // one.
            check(component!!.initialized) { "Component not initialized: " + component.javaClass }
        }

        @JvmStatic
        fun checkSetUp(component: Component?) = checkActive(component)

        @JvmStatic
        fun checkCreated(component: Component?) = check(component != null) { "Component not created" }
    }
}

/** The package the app's resources are compiled under. */
object AppResources {
    @JvmStatic
    fun getResourcePackage(context: Context): String {
        val label = context.applicationInfo.labelRes
        return try {
            // labelRes is 0 when the app declares no label. That case, and an unresolvable label,
            // fall back to the package name.
            if (label != 0) context.resources.getResourcePackageName(label) else context.packageName
        } catch (e: Resources.NotFoundException) {
            context.packageName
        }
    }
}

/** The measurement worker thread; every component runs on it. */
class Worker(host: AnalyticsHost) : Component(host, true) {
    private val thread = HandlerThread("Measurement Worker").apply { start() }
    internal val handler = Handler(thread.looper)

    /**
     * Compares thread identity, so any other thread fails, including the main thread.
     */
    override fun checkOnWorker() = check(Thread.currentThread() === thread) { "Call expected from worker thread" }

    fun post(task: Runnable) {
        // Tasks run one at a time, in the order they were posted.
        handler.post(task)
    }
}

/** The measurement log levels, all under the tag "FA". */
class Logger(host: AnalyticsHost) : Component(host, true) {
    @JvmField val error = LogChannel(Log.ERROR)
    @JvmField val errorDetail = LogChannel(Log.ERROR)
    @JvmField val warn = LogChannel(Log.WARN)
    @JvmField val warnMinor = LogChannel(Log.WARN)
    @JvmField val info = LogChannel(Log.INFO)
    @JvmField val debug = LogChannel(Log.DEBUG)
    @JvmField val verbose = LogChannel(Log.VERBOSE)

    companion object {
        @JvmStatic
        fun wrap(value: String?) = SafeValue(value)
    }
}

/** One log level of [Logger]. */
class LogChannel(private val priority: Int) {
    fun log(message: String?) {
        // A null message is logged as "null".
        Log.println(priority, "FA", message.toString())
    }

    fun logValue(value: Any?, message: String?) = log("$message: $value")

    fun logValues(message: String?, first: Any?, second: Any?) = log("$message: $first, $second")
}

/** A value wrapped for logging. */
class SafeValue(private val value: String?) {
    override fun toString() = value.toString()
}
