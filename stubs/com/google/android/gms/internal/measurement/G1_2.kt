// Stand-in for a Play services multi-kind callback (kind 11: a connection-failure update finished).
package com.google.android.gms.internal.measurement

import model.TileData
import plugins.TilePoint
import plugins.TileRequest

class G1_2(@JvmField val arg0: Any?, @JvmField val arg1: Any?, @JvmField val kind: Int, flag: Boolean) : Runnable {
    override fun run() {
    }

    /** Dart-side maps API stand-in: its tiles by "id:x:y:zoom", as a test gives them. */
    @JvmField
    val tiles = HashMap<String, TileData>()

    /** Answers the request with the tile given for it (null: no tile data). */
    fun requestTile(id: String?, point: TilePoint, zoom: Int, request: TileRequest) =
        request.reply(tiles["$id:${point.x}:${point.y}:$zoom"])
}
