/*
 * Reads the app's manifest metadata and system settings to produce consent defaults and boolean
 * flags. It also offers helpers for event names, permissions, component state, Play services
 * version, and sending a long back to a BundleReceiver. AnalyticsConfig fetches the metadata again
 * through the package manager on every getMetadata call; getConsentDefault and getFlag each
 * trigger one such fetch. FloatPair holds flag defaults that a non-null override replaces.
 */
package analytics

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import android.os.SystemProperties
import android.provider.Settings
import com.google.android.gms.internal.measurement.BundleReceiver
import component.Component
import java.util.concurrent.atomic.AtomicLong

/** Manifest metadata and flags of the measurement engine. */
class AnalyticsConfig(host: AnalyticsHost) : Component(host, true) {
    /**
     * The system property is read once, when the component is built, and defaults to an empty
     * string. isDebugApp rejects empty package names, so an unset property never matches.
     */
    @JvmField val debugPackage: String = SystemProperties.get("debug.firebase.analytics.app", "")

    /**
     * Nothing is cached; each call queries the package manager again. The result is null when the
     * package lookup fails (and an error is logged) or when the manifest has no meta-data.
     */
    fun getMetadata(): Bundle? = try {
        host.context.packageManager.getApplicationInfo(host.context.packageName, PackageManager.GET_META_DATA).metaData
    } catch (e: PackageManager.NameNotFoundException) {
        log().error.logValue(e, "Failed to load metadata: Package name not found")
        null
    }

    /**
     * appId is ignored and only the flag's default is returned. A flag whose default is not a
     * Boolean, such as monitorWindow, throws ClassCastException here.
     */
    fun isFeatureEnabled(appId: String?, flag: FloatPair) = flag.get(null) as Boolean

    /** A manifest consent default: absent = UNINITIALIZED, true = GRANTED, "eu_consent_policy" = POLICY when allowed, else DENIED. */
    fun getConsentDefault(key: String, allowPolicy: Boolean): ConsentState {
        val metadata = getMetadata()
        // Missing metadata and a missing key both give UNINITIALIZED.
        if (metadata == null || !metadata.containsKey(key)) return ConsentState.UNINITIALIZED
        // Bundle.get is deprecated. It is used because the value may be a Boolean or a String.
        @Suppress("DEPRECATION")
        val value = metadata.get(key)
        // For example, "eu_consent_policy" with allowPolicy false gives DENIED. The string "true"
        // also gives DENIED, because only the Boolean true counts as GRANTED.
        return if (allowPolicy && value == "eu_consent_policy") ConsentState.POLICY
        else if (value == true) ConsentState.GRANTED else ConsentState.DENIED
    }

    /**
     * There are three results: null when the metadata or key is absent, otherwise the boolean.
     * Bundle.getBoolean returns false when the stored value is not a boolean.
     */
    fun getFlag(key: String): Boolean? = getMetadata()?.let { if (it.containsKey(key)) it.getBoolean(key) else null }

    /** Firebase Test Lab devices set this system setting. */
    fun isTestEnvironment() = Settings.System.getString(host.context.contentResolver, "firebase.test.lab") == "true"
}

/** Measurement helpers: names, permissions, component state, app ids, replies. */
class AnalyticsUtils(host: AnalyticsHost) : Component(host) {
    @JvmField val randomSeed = AtomicLong()

    fun checkEventName(kind: String?, name: String?): Boolean {
        // The whole name must match: a letter first, then letters, digits or underscores. For
        // example, "level_up" passes, while "_start", "1st" and null fail. No length limit is
        // applied.
        if (name != null && NAME.matches(name)) return true
        log().error.logValues("Name is invalid. kind, name", kind, name)
        return false
    }

    /**
     * Both values must be equal and non-empty.
     */
    fun isDebugApp(packageName: String?, debugPackage: String?) = !packageName.isNullOrEmpty() && packageName == debugPackage

    /** 1 when the platform offers trigger registration (API 30+). */
    fun getTriggerMode(): Long = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) 1L else 0L

    /**
     * Within the app's own process, this is true when the app holds the permission.
     */
    fun hasPermission(name: String) = host.context.checkCallingOrSelfPermission(name) == PackageManager.PERMISSION_GRANTED

    fun sendLong(receiver: BundleReceiver, value: Long) {
        try {
            // The value travels under the key "r". A RemoteException is logged and swallowed, so
            // the caller continues.
            receiver.receive(Bundle().apply { putLong("r", value) })
        } catch (e: RemoteException) {
            log().error.logValue(e, "Error returning long value to wrapper")
        }
    }

    /** The installed Play services version (without its build suffix), 0 when absent. */
    fun getClientVersion(): Int = try {
        (host.context.packageManager.getPackageInfo("com.google.android.gms", 0).longVersionCode / 1000).toInt()
    } catch (e: PackageManager.NameNotFoundException) {
        0
    }

    companion object {
        /**
         * Used with matches, so the pattern applies to the entire string, not a substring.
         */
        private val NAME = Regex("[A-Za-z][A-Za-z0-9_]*")

        @JvmStatic
        fun isReceiverEnabled(context: Context) = enabled {
            // The component name is resolved against the app's own package.
            context.packageManager.getReceiverInfo(ComponentName(context, "com.google.android.gms.measurement.AppMeasurementReceiver"), 0).enabled
        }

        @JvmStatic
        fun isServiceEnabled(context: Context) = enabled {
            context.packageManager.getServiceInfo(ComponentName(context, "com.google.android.gms.measurement.AppMeasurementService"), 0).enabled
        }

        /**
         * This wrapper is shared by both component checks. A component absent from the manifest
         * counts as disabled, while any other exception propagates.
         */
        private fun enabled(read: () -> Boolean) = try {
            read()
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

        /** Whether a stored (non-empty) gmp or admob id differs from its current id. */
        @JvmStatic
        fun appIdChanged(gmp: String?, storedGmp: String?, admob: String?, storedAdmob: String?) =
            !storedGmp.isNullOrEmpty() && storedGmp != gmp || !storedAdmob.isNullOrEmpty() && storedAdmob != admob
    }
}

/** A measurement flag and its default value. */
class FloatPair private constructor(private val value: Any) {
    /**
     * A non-null override wins; get(null) returns the default.
     */
    fun get(override: Any?): Any = override ?: value

    companion object {
        /**
         * 3_600_000 milliseconds is one hour.
         */
        @JvmField val monitorWindow = FloatPair(3_600_000L)
        @JvmField val triggerRegistration = FloatPair(true)
        @JvmField val triggerUriCache = FloatPair(true)
    }
}
