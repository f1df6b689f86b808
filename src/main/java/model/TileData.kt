package model

/** A map tile: its image bytes and size. */
class TileData(@JvmField val data: ByteArray?, @JvmField val width: Int, @JvmField val height: Int)
