package convert

import builders.ConfigHolder
import m1.TileOverlayOptions
import plugins.TileOverlayMessage

/** Reads Dart-side map messages into map options. */
object Converters {
    /** Copies the overlay's options into the builder's [TileOverlayOptions] and returns the overlay's id. */
    @JvmStatic
    fun readTileOverlay(message: TileOverlayMessage, builder: ConfigHolder): String {
        // The builder's target must be a TileOverlayOptions; any other type throws
        // ClassCastException before anything is copied.
        val options = builder.target as TileOverlayOptions
        options.fadeIn = message.fadeIn
        options.transparency = message.transparency
        options.zIndex = message.zIndex
        options.visible = message.visible
        return message.tileOverlayId
    }
}
