// Stand-in for a Play services multi-kind callback (kind 11: a connection-failure update finished) that also
// stands in for the Dart-side maps API answering tile requests.
package com.google.android.gms.internal.measurement

import android.app.Dialog
import apimanager.ResolutionLifecycleHelper
import app.tasks.MultiTaskRunner
import model.TileData
import plugins.TilePoint
import plugins.TileRequest

class MultiKindCallback(@JvmField val runner: Any?, @JvmField val dialog: Any?, @JvmField val kind: Int, flag: Boolean) : Runnable {
    override fun run() {
        if (kind == 11) {
            // Play services finished updating: forget the failure, let the manager reconnect, close the dialog.
            val helper = (runner as MultiTaskRunner).target as ResolutionLifecycleHelper
            helper.failureRef.set(null)
            val handler = helper.apiManager.handler
            handler.sendMessage(handler.obtainMessage(3))
            val alertDialog = dialog as Dialog
            if (alertDialog.isShowing) alertDialog.dismiss()
        }
    }

    /** The Dart-side maps API's tiles by "id:x:y:zoom", filled by its caller. */
    @JvmField
    val tiles = HashMap<String, TileData>()

    /** Answers the request with the tile given for it (null: no tile data). */
    fun requestTile(id: String?, point: TilePoint, zoom: Int, request: TileRequest) =
        request.reply(tiles["$id:${point.x}:${point.y}:$zoom"])
}
