package mapsdelegate

import android.os.IBinder
import binder.BaseProxy

/** Proxy of the map view delegate (code 9 = getMapAsync). */
class MapDelegateProxy(remote: IBinder) : BaseProxy(remote, DESCRIPTOR) {
    companion object {
        /**
         * Sent as the interface token of each call, so both sides must use this exact string.
         */
        const val DESCRIPTOR = "mapsdelegate.MapViewDelegate"
    }
}
