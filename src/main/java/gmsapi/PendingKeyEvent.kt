package gmsapi

import android.view.KeyEvent
import app.platform.PluginState

/** A key event waiting for its responders' answers. */
class PendingKeyEvent {
    @JvmField
    var manager: PluginState? = null

    @JvmField
    var remainingCount = 0

    /**
     * Starts false, so an event no responder claims stays unhandled.
     */
    @JvmField
    var handled = false

    @JvmField
    var event: KeyEvent? = null
}
