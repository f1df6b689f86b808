// Stand-in for Play services' Scope: an OAuth scope URI (field 1 version, 2 uri).
package com.google.android.gms.common.api

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.internal.auth.o_2
import parcelio.ParcelWriter

/**
 * Unlike Play services' Scope, this stub accepts a null or empty uri and compares scopes by
 * identity, not by uri.
 */
class Scope(@JvmField val version: Int, @JvmField val uri: String?) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(p: Parcel, flags: Int) {
        val start = ParcelWriter.beginObjectHeader(p, 20293)
        ParcelWriter.writeHeader(p, 1, 4)
        p.writeInt(version)
        ParcelWriter.writeString(p, 2, uri, false)
        ParcelWriter.finishObjectHeader(p, start)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Scope> {
            override fun createFromParcel(p: Parcel): Scope {
                val end = o_2.R(p)
                var version = 0
                var uri: String? = null
                while (p.dataPosition() < end) {
                    val h = p.readInt()
                    when (h and 0xFFFF) {
                        1 -> version = o_2.K(p, h)
                        2 -> uri = o_2.t(p, h)
                        else -> o_2.P(p, h)
                    }
                }
                o_2.y(p, end)
                return Scope(version, uri)
            }

            override fun newArray(size: Int) = arrayOfNulls<Scope>(size)
        }
    }
}
