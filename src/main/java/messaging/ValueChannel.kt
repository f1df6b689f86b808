package messaging

import channelhandlers.ChannelHandler
import channels.ValueCodec
import dart.DartMessenger

/** A channel of [ValueCodec] values on the Dart messenger; [get] gives the 4th ctor value. */
class ValueChannel(
    private val messenger: DartMessenger?,
    private val name: String,
    codec: ValueCodec,
    private val value: Any?
) {
    fun setMessageHandler(handler: ChannelHandler?) {
        // With a null messenger the handler is dropped without error.
        messenger?.setMessageHandler(name, handler)
    }

    fun get(): Any? = value
}
