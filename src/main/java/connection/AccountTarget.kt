/*
 * Holds a Play services connection result: an error code and an optional resolution PendingIntent.
 * CREATOR rebuilds one from a parcel, and ClientConnection and ResolutionLifecycleHelper use it as
 * the failure they record and report.
 */
package connection

import android.app.PendingIntent
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.internal.auth.o_2

/** A connection result: its error code (0 = success) and the intent that may resolve the error. */
class AccountTarget @JvmOverloads constructor(
    @JvmField val errorCode: Int,
    @JvmField val resolution: PendingIntent? = null
) {
    override fun toString() = "AccountTarget{errorCode=$errorCode, resolution=$resolution}"

    companion object {
        /** Reads field 2 errorCode and field 3 resolution; skips 1 version and 4 message. */
        @JvmField
        val CREATOR = object : Parcelable.Creator<AccountTarget> {
            override fun createFromParcel(p: Parcel): AccountTarget {
                val end = o_2.R(p)
                // Fields missing from the parcel keep these defaults, errorCode 0 and no
                // resolution.
                var errorCode = 0
                var resolution: PendingIntent? = null
                // Each field begins with an int whose low 16 bits pick the field; for example,
                // 0x00040002 and 0xFFFF gives 2, which sets errorCode. Reading stops at end.
                while (p.dataPosition() < end) {
                    val h = p.readInt()
                    when (h and 0xFFFF) {
                        2 -> errorCode = o_2.K(p, h)
                        3 -> resolution = o_2.s(p, h, PendingIntent.CREATOR) as PendingIntent?
                        else -> o_2.P(p, h)
                    }
                }
                o_2.y(p, end)
                return AccountTarget(errorCode, resolution)
            }

            override fun newArray(size: Int) = arrayOfNulls<AccountTarget>(size)
        }
    }
}
