// Stand-in for androidx's ParcelImpl: a versioned parcelable carried as its class name and its data bytes.
package androidx.versionedparcelable

import android.os.Parcel

class ParcelImpl(parcel: Parcel) {
    @JvmField val name: String? = parcel.readString()
    @JvmField val data: ByteArray? = parcel.createByteArray()
}
