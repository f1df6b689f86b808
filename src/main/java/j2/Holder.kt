package j2

import android.view.KeyEvent
import app.platform.PluginState
import channelhandlers.ChannelHandler
import channels.CallHandler
import channels.EnvelopeCodec
import channels.MessageHandler
import dart.BinaryReply
import java.nio.ByteBuffer
import m1.TileOverlayOptions
import plugins.ResponderReplyCallback
import reply.ReplyCallback

/** Multi-kind holder; what [first] and [second] hold depends on [kind]. */
class Holder : MessageHandler, KeyResponder {
    /**
     * kind picks the role, so every cast of first and second must match the kind this object was
     * built with.
     */
    @JvmField
    var kind: Int = 0

    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    /** Kind 19: a to-string list node; first = value, second = next node. */
    constructor(kind: Int) {
        this.kind = kind
    }

    /** Kind 20: key-event responder on the key channel; first = ChannelHandler. */
    constructor(channel: ChannelHandler) {
        kind = 20
        first = channel
    }

    /** Kind 22: a method call; first = method, second = arguments. */
    constructor(first: Any?, kind: Int, second: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    /** Kind 23: incoming-call handler; first = channel PluginState, second = CallHandler. */
    constructor(first: Any?, second: Any?, kind: Int, flag: Boolean) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    /** Trigger callback (first = analytics.EventManager, second = analytics.TriggerUri): a failed registration moves on. */
    fun onFailure(failure: Throwable?) {
        // Here first must be an EventManager and second a TriggerUri; other contents throw
        // ClassCastException.
        val manager = first as analytics.EventManager
        manager.checkOnWorker()
        // Cleared before moving on, so the failed trigger no longer counts as in progress.
        manager.registeringTrigger = false
        manager.log().error.logValues("registerTriggerAsync failed with throwable", (second as analytics.TriggerUri).uri, failure)
        manager.registerNextTrigger()
    }

    /** Kind 23: decodes the call with the channel's codec, runs the CallHandler, replies with an envelope. */
    override fun onMessage(buffer: ByteBuffer?, reply: BinaryReply) {
        val codec = (first as PluginState).tertiary as EnvelopeCodec
        (second as CallHandler).onMethodCall(codec.decodeMethodCall(buffer), object : ReplyCallback {
            override fun success(result: Any?) = reply.reply(codec.encodeSuccessEnvelope(result))

            // The codec takes details first, then code and message.
            override fun error(code: String?, message: String?, details: Any?) =
                reply.reply(codec.encodeErrorEnvelope(details, code, message))

            // A null reply tells the caller the method is not implemented.
            override fun notImplemented() = reply.reply(null)
        })
    }

    /** Kind 20: passes the event to the key channel. */
    override fun handleEvent(event: KeyEvent, callback: ResponderReplyCallback) =
        (first as ChannelHandler).sendKeyEvent(event, callback)

    /** Map role (the Maps renderer's addTileOverlay): keeps the overlay in first (a list) and returns its index as handle. */
    fun addTileOverlay(options: TileOverlayOptions): Any {
        // The list is made on first use, so first must be null or this list.
        val overlays = (first ?: ArrayList<TileOverlayOptions>().also { first = it }) as ArrayList<TileOverlayOptions>
        overlays.add(options)
        // The handle is the new overlay's index, e.g. the third overlay added gets 2.
        return overlays.size - 1
    }
}
