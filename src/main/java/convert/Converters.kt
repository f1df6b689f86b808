package convert

import builders.ConfigHolder
import m1.B_2
import plugins.TileOverlayMessage

/** Reads Dart-side map messages into map options. */
object Converters {
    /** Copies the overlay's options into the builder's [B_2] and returns the overlay's id. */
    @JvmStatic
    fun readTileOverlay(message: TileOverlayMessage, builder: ConfigHolder): String {
        val options = builder.target as B_2
        options.fadeIn = message.fadeIn
        options.transparency = message.transparency
        options.zIndex = message.zIndex
        options.visible = message.visible
        return message.tileOverlayId
    }
}
