package builders

import channels.Messenger
import m1.TileOverlayOptions

/** Kind 1: builder of new tile-overlay options in [target]; the messenger form holds the keyboard manager in [target]. */
class ConfigHolder {
    @JvmField
    var target: Any? = null

    /**
     * Each holder gets its own new options object.
     */
    constructor(kind: Int) {
        target = TileOverlayOptions()
    }

    constructor(messenger: Messenger)
}
