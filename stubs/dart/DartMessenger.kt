// Stand-in for the Dart side of the Flutter messenger.
package dart

import channels.MessageHandler
import channels.Messenger
import java.nio.ByteBuffer

/** Records the handlers set and the messages sent. */
class DartMessenger : Messenger {
    @JvmField
    val handlers = HashMap<String?, MessageHandler>()

    /** Each sent message as (channel, message, reply). */
    @JvmField
    val sent = ArrayList<Triple<String?, ByteBuffer?, BinaryReply?>>()

    override fun setMessageHandler(channel: String?, handler: MessageHandler?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    /**
     * Only records; the reply is never called, unlike Flutter's messenger.
     */
    override fun send(channel: String?, message: ByteBuffer?, reply: BinaryReply?) {
        sent.add(Triple(channel, message, reply))
    }
}
