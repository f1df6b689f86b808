package component

import analytics.AnalyticsHost
import analytics.AnalyticsPrefs
import analytics.AnalyticsUtils
import analytics.Logger

/** Base of the measurement components: counts itself on its host; [ready] ones start initialized. */
abstract class Component(@JvmField val host: AnalyticsHost, ready: Boolean = false) {
    @JvmField
    var initialized = false

    init {
        // Counted on construction, whether or not this component is ever initialized.
        host.componentCount++
        if (ready) initOnce()
    }

    open fun checkOnWorker() = host.worker.checkOnWorker()

    fun log(): Logger = host.logger

    fun prefs(): AnalyticsPrefs = host.appPrefs

    fun utils(): AnalyticsUtils = host.appUtils

    fun checkInitialized() = check(initialized) { "Not initialized" }

    /** Marks this component initialized, once, and counts it on the host. */
    protected fun initOnce() {
        // A second call throws IllegalStateException before anything is counted twice.
        check(!initialized) { "Can't initialize twice" }
        initialized = true
        // The atomic counter keeps counts from other threads from being lost.
        host.initializedCount.incrementAndGet()
    }
}
