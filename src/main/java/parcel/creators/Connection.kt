package parcel.creators

import android.accounts.Account
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.api.Scope
import com.google.android.gms.internal.auth.o_2
import features.FeatureInfo

/** A request to the services broker for one service; written by ParcelCreator.writeRequest, read by tag 5. */
class ServiceRequest(
    @JvmField val version: Int,
    @JvmField val serviceId: Int,
    @JvmField val clientVersion: Int,
    @JvmField val callingPackage: String?,
    @JvmField val binder: IBinder?,
    @JvmField val scopes: Array<Scope>?,
    @JvmField val extras: Bundle?,
    @JvmField val account: Account?,
    @JvmField val features: Array<FeatureInfo>?,
    @JvmField val apiFeatures: Array<FeatureInfo>?,
    @JvmField val optionEnabled: Boolean,
    @JvmField val optionMode: Int,
    @JvmField val extraEnabled: Boolean,
    @JvmField val tag: String?
) : Parcelable {
    override fun describeContents() = 0

    /**
     * Writing goes through ParcelCreator.writeRequest and reading through creator tag 5, so both
     * must agree on the field order.
     */
    override fun writeToParcel(p: Parcel, flags: Int) = ParcelCreator.writeRequest(this, p, flags)

    companion object {
        // Shared empty arrays, one instance each, so no new array is made per use.
        @JvmField val DEFAULT_SCOPES = arrayOf<Scope>()
        @JvmField val DEFAULT_FEATURES = arrayOf<FeatureInfo>()
    }
}

/** Two flags and two values that narrow a connection's scopes (tag 1). */
class ScopeFilter(
    @JvmField val version: Int,
    @JvmField val firstFlag: Boolean,
    @JvmField val secondFlag: Boolean,
    @JvmField val firstValue: Int,
    @JvmField val secondValue: Int
) {
    companion object {
        /**
         * Tag 1; ExtrasBundle uses 3, ConfigBundle 4 and ServiceRequest 5.
         */
        @JvmField val CREATOR = ParcelCreator(1)
    }
}

/** A bare version number (tag 2). */
class VersionHolder(@JvmField val version: Int)

/** Connection info: extras, features, a count and the configuration (tag 3). */
class ExtrasBundle {
    /**
     * All fields start empty: extras and features null, count 0, config null.
     */
    @JvmField var extras: Bundle? = null
    @JvmField var features: Array<FeatureInfo>? = null
    @JvmField var count = 0
    @JvmField var config: ConfigBundle? = null
}

/** A connection's configuration: its scope filter, two flags and two value lists (tag 4). */
class ConfigBundle(
    @JvmField val scopeFilter: ScopeFilter?,
    @JvmField val firstFlag: Boolean,
    @JvmField val secondFlag: Boolean,
    @JvmField val firstValues: IntArray?,
    @JvmField val count: Int,
    @JvmField val secondValues: IntArray?
) {
    companion object {
        @JvmField val CREATOR = ParcelCreator(4)
    }
}

/** A client identity: uid and package name (field 1 int, field 2 String). */
class IdentityEntry(@JvmField val uid: Int, @JvmField val packageName: String?) {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<IdentityEntry> {
            override fun createFromParcel(p: Parcel): IdentityEntry {
                val end = o_2.R(p)
                // uid stays 0 and packageName null when their fields are missing.
                var uid = 0
                var packageName: String? = null
                while (p.dataPosition() < end) {
                    val h = p.readInt()
                    // The field id is the header's low 16 bits: 1 holds the uid, 2 the package
                    // name.
                    when (h and 0xFFFF) {
                        1 -> uid = o_2.K(p, h)
                        2 -> packageName = o_2.t(p, h)
                        else -> o_2.P(p, h)
                    }
                }
                o_2.y(p, end)
                return IdentityEntry(uid, packageName)
            }

            override fun newArray(size: Int) = arrayOfNulls<IdentityEntry>(size)
        }
    }
}
