package support

import android.content.Context
import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.widget.FrameLayout
import plugins.MapReadyCallback

/** The view that holds the map. */
class MapContainer(context: Context) : FrameLayout(context)

/** Binder that carries a [MapReadyCallback] to the map delegate. */
class ReadyCallbackStub(@JvmField val callback: MapReadyCallback?) : Binder(), IInterface {
    /**
     * Returns itself: this object is both the interface and the binder sent across.
     */
    override fun asBinder(): IBinder = this
}
