package m1

import model.TileData

/** Tile-overlay options; [tileProvider] gives its tiles. */
class TileOverlayOptions {
    @JvmField
    var tileProvider: TileSourceWrapper? = null

    /**
     * Defaults: fades in, opaque with transparency 0, z-index 0, and visible.
     */
    @JvmField
    var fadeIn = true

    @JvmField
    var transparency = 0f

    @JvmField
    var zIndex = 0f

    @JvmField
    var visible = true
}

/** Gives the map its tiles. */
interface TileSource {
    fun getTile(x: Int, y: Int, zoom: Int): TileData

    companion object {
        /**
         * One shared tile with no bytes and a size of -1 by -1.
         */
        @JvmField
        val NO_TILE = TileData(null, -1, -1)
    }
}

/** Binder-side wrapper of a [TileSource]. */
class TileSourceWrapper(@JvmField val source: TileSource)
