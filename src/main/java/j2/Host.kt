package j2

import android.app.Activity
import android.view.KeyEvent
import channels.Messenger
import java.nio.ByteBuffer
import plugins.ResponderReplyCallback

/** Key-view delegate. */
interface ViewDelegate

/** Takes a key event and answers through the callback whether it handled it. */
interface KeyResponder {
    fun handleEvent(event: KeyEvent, callback: ResponderReplyCallback)
}

/** Sends key data (action, scan code, key code, character) on "flutter/keydata"; a reply byte != 0 means handled. */
class EmbedderKeyResponder(private val messenger: Messenger) : KeyResponder {
    override fun handleEvent(event: KeyEvent, callback: ResponderReplyCallback) {
        // 16 bytes hold four 4-byte ints; flip sets the limit to 16 and the position to 0 before
        // sending.
        val data = ByteBuffer.allocate(16).putInt(event.action).putInt(event.scanCode).putInt(event.keyCode)
            .putInt(event.unicodeChar).flip()
        // A null reply counts as not handled.
        messenger.send("flutter/keydata", data) { callback.onReply(it != null && it.get(0).toInt() != 0) }
    }
}

/** The activity that hosts the Flutter view. */
open class HostActivity : Activity()
