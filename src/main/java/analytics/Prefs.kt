/*
 * Gives the engine's SharedPreferences and typed wrappers for the values kept there. getPrefs
 * checks the worker thread and initialization, and every accessor and wrapper method goes through
 * it. Consent is read from two keys, with source 100 when absent. Trigger timestamps are kept as a
 * comma-separated "key=time" list, and default event parameters as JSON converted into a Bundle.
 */
package analytics

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.SparseArray
import common.StringPreference
import component.Component
import org.json.JSONException
import org.json.JSONObject

/** The measurement engine's SharedPreferences and the values kept there. */
class AnalyticsPrefs(host: AnalyticsHost) : Component(host) {
    /**
     * Null until something assigns it; getPrefs throws if it is still null.
     */
    @JvmField var preferences: SharedPreferences? = null
    @JvmField var hasBeenOpened = false
    @JvmField var healthMonitor: HealthMonitor? = null
    /**
     * The wrappers only hold the key. Each of their get or set calls goes through getPrefs and
     * must run on the worker after initialization.
     */
    @JvmField val firstOpenTime = LongPreference(this, "first_open_time")
    @JvmField val sessionId = LongPreference(this, "session_id")
    @JvmField val appInstanceId = StringPreference(this, "app_instance_id")
    @JvmField val rolloutState = StringPreference(this, "rollout_state")
    @JvmField val personalization = StringPreference(this, "allow_personalized_ads")
    @JvmField val pendingReferrer = StringPreference(this, "pending_referrer")
    @JvmField val defaultParams = BundlePreference(this, "default_event_parameters")
    @JvmField val firstRunHandled = BooleanPreference(this, "first_run_handled")

    fun getPrefs(): SharedPreferences {
        // The checks run in order: thread first, then initialization, then the non-null
        // preferences.
        checkOnWorker()
        checkInitialized()
        return preferences!!
    }

    /**
     * Absent keys give all states UNINITIALIZED and source 100, so any source of 100 or lower may
     * overwrite them.
     */
    fun getConsent() = getPrefs().let { ConsentSettings(decodeStates(it.getString("consent_settings", null)), it.getInt("consent_source", 100)) }

    /**
     * apply writes asynchronously, but later reads through the same SharedPreferences already see
     * the new value.
     */
    fun setDeferredCollection(deferred: Boolean) = getPrefs().edit().putBoolean("deferred_analytics_collection", deferred).apply()

    /** The app's default preferences, where consent tools write the IABTCF_* keys. */
    fun getDefaultPrefs(): SharedPreferences = host.context.getSharedPreferences(host.context.packageName + "_preferences", Context.MODE_PRIVATE)

    /** Registration time per trigger key, stored as "key=time,...". */
    fun getTriggerTimestamps() = SparseArray<Long>().apply {
        // An empty stored string splits to [""], which is skipped. Example: "3=1000,7=2000" gives
        // key 3 → 1000 and key 7 → 2000. A malformed entry throws.
        for (entry in getPrefs().getString("trigger_uri_timestamps", "")!!.split(',')) {
            if (entry.isNotEmpty()) entry.split('=').let { put(it[0].toInt(), it[1].toLong()) }
        }
    }

    /**
     * SparseArray iterates in ascending key order, so the string is written sorted. An empty array
     * stores "", which reads back empty.
     */
    fun setTriggerTimestamps(timestamps: SparseArray<Long>) = getPrefs().edit()
        .putString("trigger_uri_timestamps", (0 until timestamps.size()).joinToString(",") { "${timestamps.keyAt(it)}=${timestamps.valueAt(it)}" })
        .apply()

    /** A session ends 30 minutes after the app was last paused. */
    fun isSessionExpired(now: Long) = now - getPrefs().getLong("last_pause_time", 0L) > 1_800_000L
}

/** A long in [AnalyticsPrefs], 0 when absent. */
class LongPreference(private val prefs: AnalyticsPrefs, private val key: String) {
    /**
     * An absent key and a stored 0 both read as 0.
     */
    fun get() = prefs.getPrefs().getLong(key, 0L)

    fun set(value: Long) = prefs.getPrefs().edit().putLong(key, value).apply()
}

/** A boolean in [AnalyticsPrefs]. */
class BooleanPreference(private val prefs: AnalyticsPrefs, private val key: String) {
    fun set(value: Boolean) = prefs.getPrefs().edit().putBoolean(key, value).apply()
}

/** A bundle of string and number values in [AnalyticsPrefs], stored as JSON; null when absent or unreadable. */
class BundlePreference(private val prefs: AnalyticsPrefs, private val key: String) {
    fun getBundle(): Bundle? {
        val json = prefs.getPrefs().getString(key, null) ?: return null
        return try {
            val obj = JSONObject(json)
            Bundle().apply {
                // Int and Long become longs, other numbers doubles, and everything else text. For
                // example, {"a":1,"b":1.5,"c":true} gives a=1L, b=1.5 and c="true".
                for (name in obj.keys()) when (val v = obj.get(name)) {
                    is Int, is Long -> putLong(name, (v as Number).toLong())
                    is Number -> putDouble(name, v.toDouble())
                    else -> putString(name, v.toString())
                }
            }
        } catch (e: JSONException) {
            // Malformed JSON is logged and returns null, the same as an absent key.
            prefs.log().error.logValue(e, "Error loading default event parameters")
            null
        }
    }
}

/** Watches upload health over a time window. */
class HealthMonitor(private val prefs: AnalyticsPrefs, private val windowMs: Long)
