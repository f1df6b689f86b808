package channels

import app.platform.PluginState
import dart.BinaryReply
import j2.Holder
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicReference
import reply.ReplyCallback

/** Turns a method call (Holder kind 22: first = method, second = arguments) into bytes. */
interface CallCodec {
    fun encodeMethodCall(call: Holder): ByteBuffer
}

/** Answers the method calls that arrive on a channel. */
interface CallHandler {
    fun onMethodCall(call: Holder, result: ReplyCallback)
}

/** Handles the raw messages that arrive on a channel. */
fun interface MessageHandler {
    fun onMessage(buffer: ByteBuffer?, reply: BinaryReply)
}

/** Sends raw messages on named channels and routes incoming ones to their handlers. */
interface Messenger {
    fun setMessageHandler(channel: String?, handler: MessageHandler?)

    fun send(channel: String?, message: ByteBuffer?, reply: BinaryReply?)
}

/** Opens and closes the event stream of an event channel. */
interface StreamListener {
    fun onListen(arguments: Any?, sink: StreamSink?)

    fun onCancel()
}

/** Binary form of channel values: null, booleans, Int, Long, other numbers (as Double), String, ByteArray, List, Map. */
class ValueCodec {
    /**
     * One tag byte, then the data; reads must mirror this order. Int and Long keep their own tags,
     * while other numbers become Double: a Short 3 reads back as 3.0.
     */
    fun writeValue(out: DataOutputStream, value: Any?) {
        when (value) {
            null -> out.write(0)
            // Matched by equality before the Number branch, so booleans never fall to a later
            // case.
            true -> out.write(1)
            false -> out.write(2)
            is Int -> { out.write(3); out.writeInt(value) }
            is Long -> { out.write(4); out.writeLong(value) }
            is Number -> { out.write(5); out.writeDouble(value.toDouble()) }
            is String -> { out.write(6); writeBytes(out, value.toByteArray()) }
            is ByteArray -> { out.write(7); writeBytes(out, value) }
            is List<*> -> { out.write(8); out.writeInt(value.size); value.forEach { writeValue(out, it) } }
            is Map<*, *> -> {
                out.write(9)
                out.writeInt(value.size)
                // Entries go in the map's iteration order; each key directly precedes its value.
                value.forEach { (k, v) -> writeValue(out, k); writeValue(out, v) }
            }
            else -> throw IllegalArgumentException("Unsupported value: " + value.javaClass.name)
        }
    }

    /**
     * get() advances the buffer, so each value starts right after the previous one ends.
     */
    fun readValue(buffer: ByteBuffer): Any? = when (buffer.get().toInt()) {
        0 -> null
        1 -> true
        2 -> false
        3 -> buffer.int
        4 -> buffer.long
        5 -> buffer.double
        6 -> String(readBytes(buffer))
        7 -> readBytes(buffer)
        // Elements are read in index order, matching how writeValue wrote them.
        8 -> List(buffer.int) { readValue(buffer) }
        9 -> HashMap<Any?, Any?>().also { map ->
            repeat(buffer.int) { val key = readValue(buffer); map[key] = readValue(buffer) }
        }
        else -> throw IllegalArgumentException("Message corrupted")
    }

    private fun writeBytes(out: DataOutputStream, bytes: ByteArray) {
        out.writeInt(bytes.size)
        out.write(bytes)
    }

    /**
     * A negative length throws NegativeArraySizeException; a length past the remaining bytes
     * throws BufferUnderflowException.
     */
    private fun readBytes(buffer: ByteBuffer): ByteArray = ByteArray(buffer.int).also { buffer.get(it) }

    companion object {
        @JvmField
        val INSTANCE = ValueCodec()
    }
}

/** Method calls and reply envelopes (0 + result, or 1 + code, message, details) in [ValueCodec] values. */
class EnvelopeCodec : CallCodec {
    /**
     * Method, then arguments, with no envelope tag; decodeMethodCall reads the same two values
     * back.
     */
    override fun encodeMethodCall(call: Holder): ByteBuffer = encode { write(it, call.first); write(it, call.second) }

    fun decodeMethodCall(buffer: ByteBuffer?): Holder {
        val method = ValueCodec.INSTANCE.readValue(buffer!!)
        val arguments = ValueCodec.INSTANCE.readValue(buffer)
        // Leftover bytes after the arguments also count as corruption.
        if (method !is String || buffer.hasRemaining()) throw IllegalArgumentException("Method call corrupted")
        // 22 is the Holder kind for a method call.
        return Holder(method, 22, arguments)
    }

    fun encodeSuccessEnvelope(result: Any?): ByteBuffer = encode { it.write(0); write(it, result) }

    /**
     * Written as code, message, details, whatever the parameter order; decodeEnvelope reads them
     * back in that order.
     */
    fun encodeErrorEnvelope(details: Any?, code: String?, message: String?): ByteBuffer =
        encode { it.write(1); write(it, code); write(it, message); write(it, details) }

    /** Hands a reply envelope to [callback] as success or error. */
    fun decodeEnvelope(buffer: ByteBuffer, callback: ReplyCallback) {
        val codec = ValueCodec.INSTANCE
        when (buffer.get().toInt()) {
            0 -> callback.success(codec.readValue(buffer))
            // Kotlin evaluates arguments left to right, so code, message and details come off the
            // buffer in written order.
            1 -> callback.error(codec.readValue(buffer) as String?, codec.readValue(buffer) as String?, codec.readValue(buffer))
            else -> throw IllegalArgumentException("Envelope corrupted")
        }
    }

    private fun write(out: DataOutputStream, value: Any?) = ValueCodec.INSTANCE.writeValue(out, value)

    private fun encode(body: (DataOutputStream) -> Unit): ByteBuffer {
        // wrap shares the array and starts at position 0, so the buffer is ready to read.
        val bytes = ByteArrayOutputStream()
        body(DataOutputStream(bytes))
        return ByteBuffer.wrap(bytes.toByteArray())
    }

    companion object {
        @JvmField
        val INSTANCE = EnvelopeCodec()
    }
}

/** Passes the reply to a sent method call (kind 1) to [callback]; no reply means not implemented. */
class ReplyAdapter(private val channel: PluginState, kind: Int, private val callback: ReplyCallback) : BinaryReply {
    override fun reply(reply: ByteBuffer?) {
        // A null reply means no handler answered on the other side.
        if (reply == null) callback.notImplemented() else (channel.tertiary as EnvelopeCodec).decodeEnvelope(reply, callback)
    }
}

/** Event sink of a kind-27 stream handler: sends only while the handler's active sink is this one. */
class StreamSink(private val handler: PluginState) {
    fun success(event: Any?) = send { it.encodeSuccessEnvelope(event) }

    fun error(code: String?, message: String?, details: Any?) = send { it.encodeErrorEnvelope(details, code, message) }

    /**
     * A null message on the channel marks the end of the stream.
     */
    fun endOfStream() = send { null }

    private fun send(message: (EnvelopeCodec) -> ByteBuffer?) {
        // Identity check: once the handler's active sink is replaced or cleared, older sinks send
        // nothing.
        if ((handler.secondary as AtomicReference<*>).get() !== this) return
        val channel = handler.tertiary as PluginState
        (channel.primary as Messenger).send(channel.secondary as String?, message(channel.tertiary as EnvelopeCodec), null)
    }
}
