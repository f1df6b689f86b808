// Stand-in for Play services' Status: a status code, its message and an optional resolution.
package com.google.android.gms.common.api

import android.app.PendingIntent
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.internal.auth.o_2

/**
 * Unlike Play services' Status, this stub cannot be written to a parcel, and its reader skips
 * every field except code, message and resolution.
 */
class Status(@JvmField val code: Int, @JvmField val message: String?, @JvmField val resolution: PendingIntent?) {
    companion object {
        /** Reads field 1 code, 2 message, 3 resolution. */
        @JvmField
        val CREATOR = object : Parcelable.Creator<Status> {
            override fun createFromParcel(p: Parcel): Status {
                val end = o_2.R(p)
                var code = 0
                var message: String? = null
                var resolution: PendingIntent? = null
                while (p.dataPosition() < end) {
                    val h = p.readInt()
                    when (h and 0xFFFF) {
                        1 -> code = o_2.K(p, h)
                        2 -> message = o_2.t(p, h)
                        3 -> resolution = o_2.s(p, h, PendingIntent.CREATOR) as PendingIntent?
                        else -> o_2.P(p, h)
                    }
                }
                o_2.y(p, end)
                return Status(code, message, resolution)
            }

            override fun newArray(size: Int) = arrayOfNulls<Status>(size)
        }
    }
}
