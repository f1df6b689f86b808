package plugins

import app.platform.PluginState
import com.google.android.gms.internal.measurement.MultiKindCallback
import gmsapi.PendingKeyEvent
import java.util.concurrent.CountDownLatch
import model.TileData

/** A context held for a plugin. */
class ContextRef(@JvmField val context: Any?, kind: Int)

/** One responder's answer for a pending key event; when all answered and none handled it, the manager redispatches it. */
class ResponderReplyCallback(@JvmField val pending: PendingKeyEvent) {
    /**
     * Each responder must call this exactly once: the count reaching zero with no handler triggers
     * the single redispatch.
     */
    fun onReply(handled: Boolean) {
        pending.remainingCount--
        pending.handled = pending.handled || handled
        // manager and event must be set by now, or the !! throws.
        if (pending.remainingCount == 0 && !pending.handled) pending.manager!!.redispatchEvent(pending.event!!)
    }
}

/** Controls one tile overlay through its map [overlay] handle. */
class TileOverlayController(@JvmField val overlay: Any?)

/** A Dart-side tile overlay. */
class TileOverlayMessage(
    @JvmField val tileOverlayId: String,
    @JvmField val fadeIn: Boolean,
    @JvmField val transparency: Float,
    @JvmField val zIndex: Float,
    @JvmField val visible: Boolean
)

/** A tile's position. */
class TilePoint {
    @JvmField
    var x = 0L

    @JvmField
    var y = 0L
}

/** A tile asked of the Dart side by a kind-2 [controller]; [reply] stores the answer and releases [latch]. */
class TileRequest(@JvmField val controller: PluginState, @JvmField val x: Int, @JvmField val y: Int, @JvmField val zoom: Int) {
    @JvmField
    val latch = CountDownLatch(1)

    @JvmField
    @Volatile
    var result: TileData? = null

    /**
     * result is stored before countDown, and is volatile, so a thread released from latch.await
     * reads the tile; a null tile also releases it.
     */
    fun reply(tile: TileData?) {
        result = tile
        latch.countDown()
    }
}

/** Kind 0: asks the controller's maps API for the request's tile. */
class TileRequestTask(@JvmField val request: TileRequest, kind: Int, @JvmField val point: TilePoint) : Runnable {
    /**
     * secondary must be a MultiKindCallback and primary a String or null, or the casts throw
     * ClassCastException.
     */
    override fun run() {
        val controller = request.controller
        (controller.secondary as MultiKindCallback).requestTile(controller.primary as String?, point, request.zoom, request)
    }
}
