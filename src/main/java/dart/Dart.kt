package dart

import java.nio.ByteBuffer

/** Receives the raw reply to a message. */
fun interface BinaryReply {
    /**
     * A null reply carries no result; key responders read it as not handled.
     */
    fun reply(reply: ByteBuffer?)
}
