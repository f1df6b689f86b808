// Stand-in for the Maps view-delegate service.
package mapsdelegate

import android.os.Binder
import android.os.IBinder
import android.os.Parcel

/** Records each code and the binder it is sent. */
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
