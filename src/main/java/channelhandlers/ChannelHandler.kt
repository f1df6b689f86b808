package channelhandlers

import android.view.KeyEvent
import app.platform.PluginState
import channels.MessageHandler
import channels.Messenger
import dart.BinaryReply
import java.nio.ByteBuffer
import org.json.JSONObject
import plugins.ResponderReplyCallback

/** Kind 26: "flutter/accessibility" handler of a kind-24 state; kind 0: the key-event channel on a messenger. */
class ChannelHandler : MessageHandler {
    @JvmField
    val target: Any?

    constructor(state: PluginState, kind: Int) {
        target = state
    }

    /**
     * Only this form can send key events, since sendKeyEvent casts target to Messenger.
     */
    constructor(messenger: Messenger) {
        target = messenger
    }

    /** The kind-24 state holds no accessibility bridge to pass messages to, so each is answered empty. */
    override fun onMessage(buffer: ByteBuffer?, reply: BinaryReply) = reply.reply(null)

    /** Sends [event] as JSON on "flutter/keyevent"; the answer's "handled" (false without one) goes to [callback]. */
    fun sendKeyEvent(event: KeyEvent, callback: ResponderReplyCallback) {
        // Every action other than ACTION_UP, ACTION_MULTIPLE included, is sent as keydown.
        val message = JSONObject().put("type", if (event.action == KeyEvent.ACTION_UP) "keyup" else "keydown")
            .put("keymap", "android").put("keyCode", event.keyCode).put("scanCode", event.scanCode)
            .put("metaState", event.metaState).put("unicodeChar", event.unicodeChar)
        (target as Messenger).send("flutter/keyevent", ByteBuffer.wrap(message.toString().toByteArray())) {
            // A null reply means nobody answered on the Dart side, and is passed on as not
            // handled.
            callback.onReply(it != null && JSONObject(Charsets.UTF_8.decode(it).toString()).optBoolean("handled"))
        }
    }
}
