package common

import analytics.AnalyticsPrefs

/** A string in [AnalyticsPrefs]; null when absent. */
class StringPreference(private val prefs: AnalyticsPrefs, private val key: String) {
    fun get(): String? = prefs.getPrefs().getString(key, null)

    /**
     * A null value removes the key, so get then returns null; apply writes to disk asynchronously.
     */
    fun set(value: String?) = prefs.getPrefs().edit().putString(key, value).apply()
}
