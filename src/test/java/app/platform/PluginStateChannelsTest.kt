/*
 * Tests PluginState in its channel and transport roles under Robolectric. Each test builds a
 * PluginState through a different constructor and checks what it does against recording fakes:
 * messengers, an engine, an uploader and binders. Messages go through the shared EnvelopeCodec in
 * both directions. The Results recorder turns each reply into one string, so a whole sequence of
 * replies can be compared as a list. Coverage includes stream and method channels, accessibility
 * forwarding, scheduled event delivery, registry-based encoding, a mapping flow, remote binder
 * calls, deep cloning with node-walking toString, and the lazily built injector.
 */
package app.platform

import android.accounts.Account
import android.os.Binder
import android.os.Bundle
import android.os.Parcel
import android.os.RemoteException
import android.os.SystemClock
import channels.CallHandler
import channels.EnvelopeCodec
import channels.StreamListener
import channels.StreamSink
import channels.ValueCodec
import com.google.android.gms.internal.auth.SignInApiClient
import com.google.android.gms.internal.auth.SignInCallback
import com.google.android.gms.internal.auth.SignInService
import com.google.android.gms.internal.auth.SignInServiceClient
import com.google.android.gms.internal.auth.SignInServiceProxy
import com.google.android.gms.internal.measurement.MeasurementValue
import com.google.android.gms.internal.play_billing.ValueHolder
import dart.DartMessenger
import delivery.DeliveryPriority
import delivery.PayloadEncoding
import delivery.PendingEvent
import encoderapi.EncodingException
import encoderapi.MessageEncoder
import encoders.DefaultObjectEncoder
import encoding.ProtoWriter
import events.EventRecordBuilder
import factories.DefaultFactory
import flowcontext.FlowContext
import flowops.Transform
import inject.UploaderProvider
import intrinsics.SuspendMarker
import io.flutter.embedding.engine.FlutterJNI
import io.flutter.view.AccessibilityBridge
import j2.Holder
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.util.IllegalFormatException
import loader.NativeLoader
import mapsdelegate.MapDelegateProxy
import mapsdelegate.MapDelegateService
import messaging.ValueChannel
import metrics.MetricsMessage
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import plugins.MapReadyCallback
import remote.FloatPair
import remote.RemoteCallException
import reply.ReplyCallback
import results.UnitResult
import scheduling.DefaultEventScheduler
import streams.DataStream
import support.MapContainer
import support.ReadyCallbackStub
import tasks.TaskSource
import transport.DeliveryContext
import transport.EventRuntime
import upload.EventUploader
import upload.UploadInitializer

@RunWith(RobolectricTestRunner::class)
class PluginStateChannelsTest {
    /**
     * The same codec encodes what the tests send and decodes what the code under test sends back,
     * so every assertion also checks the envelope round trip.
     */
    private val codec = EnvelopeCodec.INSTANCE

    /**
     * Records each callback as a string in call order: "ok:" plus the result, "error:" plus code,
     * message and details joined by colons, or "none". Null fields print as "null", so error("E",
     * "m", null) becomes "error:E:m:null".
     */
    private class Results : ReplyCallback {
        val items = ArrayList<String>()
        override fun success(result: Any?) { items.add("ok:$result") }
        override fun error(code: String?, message: String?, details: Any?) { items.add("error:$code:$message:$details") }
        override fun notImplemented() { items.add("none") }
    }

    /**
     * A null buffer counts as not-implemented; otherwise the codec decodes the envelope into a
     * fresh recorder. single() fails the test unless exactly one callback fired.
     */
    private fun decode(buffer: ByteBuffer?): String =
        Results().also { if (buffer == null) it.notImplemented() else codec.decodeEnvelope(buffer, it) }.items.single()

    /**
     * Wraps the method name and arguments in a Holder and encodes it as an incoming method call.
     */
    private fun call(method: String, args: Any?) = codec.encodeMethodCall(Holder(method, 22, args))

    @Test
    fun eventChannelOpensAndClosesStreams() {
        val messenger = DartMessenger()
        // setHandler registers this channel object with the messenger under "events", and
        // setHandler(null) removes it.
        val channel = PluginState(messenger, "events", 0)
        val calls = ArrayList<Any?>()
        val sinks = ArrayList<StreamSink?>()
        channel.setHandler(object : StreamListener {
            override fun onListen(arguments: Any?, sink: StreamSink?) {
                if (arguments == "bad") throw IllegalStateException("refused")
                calls.add(arguments)
                sinks.add(sink)
            }
            override fun onCancel() { calls.add("cancel") }
        })
        // The registered handler is the channel itself, so the test drives it directly with
        // encoded calls and collects each reply.
        val handler = messenger.handlers["events"] as PluginState
        val replies = ArrayList<String>()
        val send = { method: String, args: Any? -> handler.onMessage(call(method, args)) { replies.add(decode(it)) } }
        send("listen", 1)
        sinks[0]!!.success("a")
        // A second listen while a stream is open first calls onCancel on the listener, then
        // onListen with the new argument. The first sink stops forwarding, so "stale" never
        // reaches the messenger.
        send("listen", 2)
        sinks[0]!!.success("stale")
        sinks[1]!!.error("E", "m", null)
        send("cancel", null)
        // After cancel the second sink is dead, so endOfStream sends nothing. The following cancel
        // finds no active stream and replies with an error.
        sinks[1]!!.endOfStream()
        send("cancel", null)
        // An exception thrown from onListen comes back as an error envelope with code "error" and
        // the exception message. The unknown method "pause" gets a not-implemented reply.
        send("listen", "bad")
        send("pause", null)
        assertEquals(listOf(1, "cancel", 2, "cancel"), calls)
        assertEquals(listOf("ok:null", "ok:null", "ok:null", "error:error:No active stream to cancel:null",
            "error:error:refused:null", "none"), replies)
        // Sink events leave through messenger.sent rather than as replies; only "a" and the error
        // from the live sink get there.
        assertEquals(listOf("ok:a", "error:E:m:null"), messenger.sent.map { decode(it.second) })
        channel.setHandler(null)
        assertNull(messenger.handlers["events"])
    }

    @Test
    fun methodChannelSendsAndAnswersCalls() {
        val messenger = DartMessenger()
        val channel = PluginState(messenger, "methods", 0)
        val results = Results()
        // sendMessage encodes the call and posts it with a reply callback. Each reply given to
        // that callback is decoded into results.
        channel.sendMessage("sum", listOf(1, "x"), results)
        // Each sent entry is a triple of channel name, encoded message and reply callback.
        val (name, message, reply) = messenger.sent.single()
        assertEquals("methods", name)
        val sent = codec.decodeMethodCall(message)
        assertEquals("sum" to listOf(1, "x"), sent.first to sent.second)
        reply!!.reply(codec.encodeSuccessEnvelope(6))
        // The decoded error carries code "bad" and message "no", and a null reply counts as
        // not-implemented. So three replies on one callback give three recorded items.
        reply.reply(codec.encodeErrorEnvelope(null, "bad", "no"))
        reply.reply(null)
        assertEquals(listOf("ok:6", "error:bad:no:null", "none"), results.items)

        // A CallHandler set here answers incoming calls through the result callback, which becomes
        // the encoded reply. Passing null unregisters the channel name.
        channel.setStreamHandler(object : CallHandler {
            override fun onMethodCall(call: Holder, result: ReplyCallback) = when (call.first) {
                "echo" -> result.success(call.second)
                "fail" -> result.error("E", "m", 1)
                else -> result.notImplemented()
            }
        })
        val replies = ArrayList<String>()
        for (m in listOf("echo", "fail", "other")) messenger.handlers["methods"]!!.onMessage(call(m, "v")) { replies.add(decode(it)) }
        assertEquals(listOf("ok:v", "error:E:m:1", "none"), replies)
        channel.setStreamHandler(null)
        assertNull(messenger.handlers["methods"])
    }

    @Test
    fun accessibilityChannelPassesActionsToEngine() {
        val messenger = DartMessenger()
        val jni = FlutterJNI()
        // This constructor registers the accessibility channel with the messenger at once.
        val state = PluginState(messenger, jni)
        assertTrue(messenger.handlers.containsKey("flutter/accessibility"))
        val action = AccessibilityBridge.Action()
        // Both dispatch methods forward to the engine as [id, action, args]. The plain variant
        // passes null arguments.
        state.dispatchSemanticsAction2(3, action)
        state.dispatchSemanticsActionWithArgs(4, action, "text")
        assertEquals(listOf(listOf(3, action, null), listOf(4, action, "text")), jni.semanticsActions)
    }

    @Test
    fun transportSendsRecordToBackend() {
        val builder = DeliveryContext.builder()
        // The builder rejects a null backend name at once. build() with nothing set lists every
        // missing property, separated by spaces.
        assertThrows(NullPointerException::class.java) { builder.setBackendName(null) }
        val e = assertThrows(IllegalStateException::class.java) { builder.build() }
        assertEquals("Missing required properties: backendName priority", e.message)

        val uploader = EventUploader()
        val tasks = ArrayList<Runnable>()
        val scheduler = DefaultEventScheduler({ tasks.add(it) }, uploader)
        val initializer = UploadInitializer()
        // get() on this PluginState builds an EventRuntime holding the very scheduler, uploader
        // and initializer it was given.
        val runtime = PluginState(FloatPair(scheduler), UploaderProvider(uploader),
            ValueChannel(null, "init", ValueCodec.INSTANCE, initializer), 0).get() as EventRuntime
        assertEquals(listOf(scheduler, uploader, initializer), listOf(runtime.scheduler, runtime.uploader, runtime.initializer))

        val encoding = PayloadEncoding()
        val before = System.currentTimeMillis()
        // send builds a record from the context and the encoded event and hands it to the
        // scheduler. The scheduler's executor only captures tasks, so nothing is uploaded yet.
        PluginState(DeliveryContext("cct", byteArrayOf(1), DeliveryPriority.DEFAULT), encoding, null, runtime)
            .send(PendingEvent { byteArrayOf(4, 2) })
        assertTrue(uploader.received.isEmpty())
        // Running the single captured task performs the upload, so exactly one context and record
        // pair reaches the uploader.
        tasks.single().run()
        val (context, record) = uploader.received.single()
        assertEquals(listOf("cct", 1, DeliveryPriority.DEFAULT), listOf(context.backendName, context.extras!![0].toInt(), context.priority))
        record as EventRecordBuilder
        assertEquals("PLAY_BILLING_LIBRARY", record.transportName)
        assertSame(encoding, record.payload!!.encoding)
        assertArrayEquals(byteArrayOf(4, 2), record.payload!!.bytes)
        // eventMillis comes from wall-clock time between before and now. The exact uptime equality
        // relies on the Robolectric clock not advancing between send and this check.
        assertTrue(record.eventMillis in before..System.currentTimeMillis())
        assertEquals(SystemClock.elapsedRealtime(), record.uptimeMillis)
        assertEquals(emptyMap<String, String>(), record.metadata)
    }

    @Test
    fun encodeMessageUsesRegisteredEncoder() {
        val encoders = HashMap<Any?, Any?>()
        // The first map is the class-to-encoder registry. It is still empty, so the first
        // encodeMessage fails with an EncodingException naming the class.
        val state = PluginState(encoders, HashMap<Any?, Any?>(), DefaultObjectEncoder(), 0)
        val out = ByteArrayOutputStream()
        val e = assertThrows(EncodingException::class.java) { state.encodeMessage(MetricsMessage(), out) }
        assertEquals("No encoder for class metrics.MetricsMessage", e.message)
        val message = MetricsMessage()
        encoders[MetricsMessage::class.java] = object : MessageEncoder {
            // The registered encoder writes through writer.out, which is the stream passed to
            // encodeMessage, so its single byte lands in out.
            override fun encode(value: Any?, writer: ProtoWriter) { if (value === message) writer.out!!.write(9) }
        }
        state.encodeMessage(message, out)
        assertArrayEquals(byteArrayOf(9), out.toByteArray())
    }

    @Test
    fun flowMapTransformsEveryValue() {
        val got = ArrayList<Any?>()
        // The upstream emits 1, 2 and 3 to the collector and returns null to signal completion.
        val upstream = DataStream { collector, cont -> listOf(1, 2, 3).forEach { collector!!.emit(it, cont) }; null }
        val map = PluginState(upstream, Transform { (it as Int) * 10 }, FlowContext(), 0)
        // collect applies the transform to each value before the downstream collector sees it. It
        // returns UnitResult.INSTANCE once upstream completes.
        assertSame(UnitResult.INSTANCE, map.collect({ v, _ -> got.add(v) }, null))
        assertEquals(listOf(10, 20, 30), got)
        // An upstream that returns COROUTINE_SUSPENDED is passed through unchanged; its transform
        // is null because nothing is emitted.
        val suspended = PluginState(DataStream { _, _ -> SuspendMarker.COROUTINE_SUSPENDED }, null, null, 0)
        assertSame(SuspendMarker.COROUTINE_SUSPENDED, suspended.collect({ _, _ -> null }, null))
    }

    @Test
    fun remoteCallsTransactOnService() {
        val service = SignInService()
        val account = Account("a@b.c", "com.google")
        val source = TaskSource()
        // accept sends one transaction to the sign-in service carrying code 1, a callback that
        // wraps the task source, the account, the type string and the options bundle.
        PluginState(SignInApiClient(), account, "type", Bundle().apply { putString("k", "v") }).accept(SignInServiceClient(SignInServiceProxy(service)), source)
        val (code, callback, sentAccount, type, options) = service.received.single()
        assertEquals(listOf(1, account, "type"), listOf(code, sentAccount, type))
        assertSame(source, (callback as SignInCallback).source)
        assertEquals("v", (options as Bundle).getString("k"))

        val maps = MapDelegateService()
        val ready = object : MapReadyCallback {}
        val container = MapContainer(RuntimeEnvironment.getApplication())
        // getMapAsync sends code 9 with a ReadyCallbackStub wrapping the given callback.
        PluginState(container, MapDelegateProxy(maps)).getMapAsync(ready)
        assertEquals(9, maps.received.single().first)
        assertSame(ready, (maps.received.single().second as ReadyCallbackStub).callback)
        val dead = object : Binder() {
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean = throw RemoteException("gone")
        }
        // A RemoteException from the binder surfaces as RemoteCallException.
        assertThrows(RemoteCallException::class.java) { PluginState(container, MapDelegateProxy(dead)).getMapAsync(ready) }
    }

    @Test
    fun cloneCopiesDeeplyAndToStringWalksNodes() {
        val item = MeasurementValue().apply { values["n"] = 1 }
        // Kind 11 with a null secondary: the clone fills secondary with its own copy of primary's
        // values, separate from the cloned primary.
        val state = PluginState(MeasurementValue().apply { values["x"] = 2 }, null, arrayListOf(item), 11)
        val copy = state.clone() as PluginState
        val first = copy.primary as MeasurementValue
        val second = copy.secondary as MeasurementValue
        val items = copy.tertiary as List<*>
        assertNotSame(state.primary, first)
        assertNotSame(first, second)
        // Items in the tertiary list are copied as well, so every object in the clone is a new
        // instance with equal values.
        assertNotSame(item, items.single())
        assertEquals(listOf(mapOf("x" to 2), mapOf("x" to 2), mapOf("n" to 1)), listOf(first.values, second.values, (items[0] as MeasurementValue).values))
        // A PluginState built from (12, false) refuses to clone.
        assertThrows(CloneNotSupportedException::class.java) { PluginState(12, false).clone() }

        // For this constructor tertiary starts as a ValueHolder head node. The loop appends each
        // value as a new node and moves tertiary to the tail.
        val list = PluginState("Point", 12)
        for (v in listOf(1, null, intArrayOf(2, 3))) {
            val node = ValueHolder()
            node.value = v
            (list.tertiary as ValueHolder).next = node
            list.tertiary = node
        }
        // toString prints the name, then every node's value in braces. Null prints as "null" and
        // an int array prints its elements, as in "[2, 3]".
        assertEquals("Point{1, null, [2, 3]}", list.toString())
    }

    @Test
    fun injectorIsBuiltOnceAndHelpersWork() {
        // Clearing the cached instance forces injector() to build a fresh one in this test.
        PluginState.injectorInstance = null
        val injector = PluginState.injector()
        val loader = injector.primary as NativeLoader
        assertEquals(listOf(14, false), listOf(injector.kind, loader.initialized))
        // The loader is not yet initialized and shares its executor with the injector's tertiary
        // field; the second call returns the cached instance.
        assertSame(injector.tertiary, loader.executorService)
        assertTrue(injector.secondary is DefaultFactory)
        assertSame(injector, PluginState.injector())

        val context = RuntimeEnvironment.getApplication()
        // The library file resolves to libflutter.so inside the app's "lib" directory.
        assertEquals(File(context.getDir("lib", 0), "libflutter.so"), injector.getNativeLibraryFile(context))
        assertThrows(NullPointerException::class.java) { PluginState.logFormat(null) }
        // logFormat fails on a null format and on an argument that does not match the format, here
        // "x" for %d.
        assertThrows(IllegalFormatException::class.java) { PluginState.logFormat("%d", "x") }
    }
}
