package mapsdelegate

import android.os.Binder
import android.os.IBinder
import android.os.Parcel
import binder.BaseProxy

/** Proxy of the map view delegate (code 9 = getMapAsync). */
class MapDelegateProxy(remote: IBinder) : BaseProxy(remote, DESCRIPTOR) {
    companion object {
        const val DESCRIPTOR = "mapsdelegate.MapViewDelegate"
    }
}

/** Stand-in for the map view delegate service: records each code and the binder it is sent. */
class MapDelegateService : Binder() {
    @JvmField
    val received = ArrayList<Pair<Int, IBinder?>>()

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        data.enforceInterface(MapDelegateProxy.DESCRIPTOR)
        received.add(code to data.readStrongBinder())
        reply?.writeNoException()
        return true
    }
}
