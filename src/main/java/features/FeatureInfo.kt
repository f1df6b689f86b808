/*
 * Carries an API feature's name and version across a Parcel. writeToParcel writes an object
 * header, then three fields in id order: a string, a 4-byte int and an 8-byte long. It then closes
 * the header. CREATOR reads headers until the stored end position and fills the fields by id, so
 * it accepts them in any order.
 */
package features

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.internal.auth.o_2
import parcelio.ParcelWriter

/** A named API feature and its version (field 1 name, 2 legacy int version, 3 long version). */
class FeatureInfo(@JvmField val name: String?, @JvmField val legacyVersion: Int, @JvmField val version: Long) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(p: Parcel, flags: Int) {
        val start = ParcelWriter.beginObjectHeader(p, 20293)
        ParcelWriter.writeString(p, 1, name, false)
        // The declared size 4 matches the single int written next, and size 8 at field 3 matches
        // the long.
        ParcelWriter.writeHeader(p, 2, 4)
        p.writeInt(legacyVersion)
        ParcelWriter.writeHeader(p, 3, 8)
        p.writeLong(version)
        ParcelWriter.finishObjectHeader(p, start)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FeatureInfo> {
            override fun createFromParcel(p: Parcel): FeatureInfo {
                val end = o_2.R(p)
                var name: String? = null
                var legacyVersion = 0
                // When field 3 is absent, version stays -1 while legacyVersion stays 0.
                var version = -1L
                while (p.dataPosition() < end) {
                    val h = p.readInt()
                    // The field id is the low 16 bits of each header int, and ids other than 1 to
                    // 3 are not stored.
                    when (h and 0xFFFF) {
                        1 -> name = o_2.t(p, h)
                        2 -> legacyVersion = o_2.K(p, h)
                        3 -> version = o_2.L(p, h)
                        else -> o_2.P(p, h)
                    }
                }
                o_2.y(p, end)
                return FeatureInfo(name, legacyVersion, version)
            }

            override fun newArray(size: Int) = arrayOfNulls<FeatureInfo>(size)
        }
    }
}
