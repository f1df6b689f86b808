/*
 * Holds one of many unrelated roles in a single class: the integer kind picks the role, and the
 * untyped slots primary, secondary and tertiary hold that role's state. Each constructor sets kind
 * and fills the slots, and each method casts the slots to the types its role expects, so calling a
 * method on an instance built for another kind fails with ClassCastException. Roles range from map
 * tile supply and event-channel dispatch to sign-in storage, ViewModel lookup, key-event routing,
 * URL launching and event upload. Some methods build further instances of another kind, such as
 * loadTiles creating kind 2 providers and setHandler creating kind 27 adapters. Two companion
 * fields cache lazily built shared instances.
 */
package app.platform

import android.accounts.Account
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.RemoteException
import android.text.InputType
import android.text.Selection
import android.util.Log
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

import binder.BaseProxy

import browsertabs.TabIntentBuilder

import builders.ConfigHolder

import channelhandlers.ChannelHandler

import channels.CallCodec
import channels.CallHandler
import channels.EnvelopeCodec
import channels.MessageHandler
import channels.Messenger
import channels.ReplyAdapter
import channels.StreamListener
import channels.StreamSink
import channels.ValueCodec

import clocks.EventClock
import clocks.MonotonicClock

import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.internal.auth.SignInCallback
import com.google.android.gms.internal.auth.SignInServiceClient
import com.google.android.gms.internal.auth.SignInServiceProxy
import com.google.android.gms.internal.measurement.MultiKindCallback

import continuations.ContinuationHandle

import convert.Converters

import dart.BinaryReply
import dart.DartMessenger

import delivery.DeliveryPriority
import delivery.PayloadEncoding
import delivery.PendingEvent

import encoderapi.EncodingException
import encoderapi.MessageEncoder
import encoderapi.ValueEncoder

import encoders.DefaultObjectEncoder

import encoding.ProtoWriter

import events.EventRecordBuilder

import extensions.ExtensionHolder

import extras.Extras
import extras.MutableExtras

import factories.DefaultFactory

import flowcontext.FlowContext

import flowops.MappingCollector
import flowops.Transform

import gmsapi.PendingKeyEvent
import gmsapi.RemoteInvocation

import gmsinternal.BaseClient
import apicommon.Checks

import inject.UploaderProvider

import intrinsics.SuspendMarker

import io.flutter.embedding.engine.FlutterJNI
import io.flutter.plugins.urllauncher.WebViewActivity

import j2.EmbedderKeyResponder
import j2.Holder
import j2.HostActivity
import j2.HostView
import j2.KeyResponder
import j2.UploadTask
import j2.ViewDelegate

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.Locale
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.ReentrantLock

import keys.ViewModelKeyToken

import kotlin.reflect.KClass

import launcher.BrowserOptions
import launcher.NoActivityException
import launcher.WebViewOptions

import layout.WindowLayout

import loader.NativeLoader

import m1.TileOverlayOptions
import model.TileData
import m1.TileSource
import m1.TileSourceWrapper

import mapsdelegate.MapDelegateProxy

import messaging.ValueChannel

import metrics.MetricsMessage

import parcelio.ParcelWriter

import plugins.ContextRef
import plugins.MapReadyCallback
import plugins.ResponderReplyCallback
import plugins.TileOverlayController
import plugins.TileOverlayMessage
import plugins.TilePoint
import plugins.TileRequest
import plugins.TileRequestTask

import providers.InstanceProvider

import app.billing.FlagConverter

import remote.FloatPair
import remote.RemoteCallException
import remote.ScheduleCallback

import reply.ReplyCallback

import results.UnitResult

import scheduling.DefaultEventScheduler
import scheduling.EventScheduler

import streams.DataCollector
import streams.DataStream

import support.MapContainer
import support.ReadyCallbackStub
import compat.ReceiverRegistrar

import system.ProviderChangeReceiver
import system.SystemLoader

import tasks.TaskSource

import transport.DeliveryContext
import transport.EncodedBytes
import transport.EventRuntime

import upload.EventUploader
import upload.UploadInitializer

import windowinfo.LayoutTracker

/**
 * Shared holder whose behaviour is selected by [kind]; what [primary], [secondary] and
 * [tertiary] hold depends on that kind.
 */
class PluginState : TileSource, DataStream, RemoteInvocation, StreamListener, InstanceProvider, MessageHandler {
    /**
     * Chooses the slot layout set by the constructor; clone and toString branch on it directly
     * (11, 12, 26), while other methods depend on it only through the casts they make.
     */
    @JvmField
    var kind: Int = 0

    /**
     * Role-dependent slot, for example a Messenger for channel instances, a SignInStorage for the
     * stored sign-in role, a KeyResponder array for kind 15, or the backend name when used as a
     * DeliveryContext builder.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Role-dependent slot, for example the channel name, a FlutterJNI, the active StreamSink
     * reference for kind 27, or a ReentrantLock for kind 9.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Role-dependent slot, for example the codec, the main-looper Handler for kind 2, the host
     * activity for URL launching, or the EventRuntime for send.
     */
    @JvmField
    var tertiary: Any? = null

    companion object {
        /**
         * Log tag used by getTile when a tile cannot be fetched or parsed.
         */
        private const val TAG = "TileProviderController"

        /**
         * Cache filled by the first obtain call and returned unchanged by every later one.
         */
        @JvmField
        var storeInstance: PluginState? = null

        /**
         * Filled by the first injector call; later calls return this instance without rebuilding
         * anything.
         */
        @JvmField
        var injectorInstance: PluginState? = null

        /**
         * Passes the application context on, so a first call made from an Activity does not leave
         * the cached instance holding that Activity.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): PluginState {
            return obtain(context.applicationContext)
        }

        /**
         * The first call builds a kind 0 instance, which takes the non-4 branch of the Context
         * constructor and snapshots the saved account and options; later calls ignore the context
         * argument.
         */
        @JvmStatic
        @Synchronized
        fun obtain(context: Context): PluginState {
            val existing = storeInstance
            if (existing != null) {
                return existing
            }
            val created = PluginState(context, 0)
            storeInstance = created
            return created
        }

        /**
         * Copies each header into a Bundle as a string; every key and value must be a String or
         * null, or the cast throws. For example {"Accept": "text/html"} becomes a bundle with that
         * one string entry.
         */
        @JvmStatic
        fun toBundle(headers: Map<*, *>): Bundle {
            val bundle = Bundle()
            for (key in headers.keys) {
                bundle.putString(key as String?, headers[key] as String?)
            }
            return bundle
        }

        /**
         * Wires a NativeLoader marked uninitialized to a new FlutterJNI and a cached thread pool,
         * then stores the loader, a DefaultFactory(19) and the same executor in a kind 14
         * instance.
         */
        @JvmStatic
        fun injector(): PluginState {
            if (injectorInstance == null) {
                val jniFactory = DefaultFactory(19)
                val threadFactory = CountingThreadFactory()
                threadFactory.threadCount = 0
                val executor = Executors.newCachedThreadPool(threadFactory)
                val flutterJNI = FlutterJNI()
                val nativeLoader = NativeLoader()
                nativeLoader.initialized = false
                nativeLoader.flutterJNI = flutterJNI
                nativeLoader.executorService = executor
                val injector = PluginState(14, false)
                injector.primary = nativeLoader
                injector.secondary = jniFactory
                injector.tertiary = executor
                injectorInstance = injector
            }
            return injectorInstance!!
        }

        /**
         * Formats with Locale.US so number formatting does not follow the device locale; a null
         * format throws through the non-null assertion.
         */
        @JvmStatic
        fun logFormat(format: String?, vararg args: Any?) {
            String.format(Locale.US, format!!, *args)
        }
    }

    /**
     * Leaves every slot null so the caller can fill them, as injector and clone do.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Kind 10 keeps the account, account type and options in the order accept later writes them
     * into the binder parcel.
     */
    constructor(
        client: com.google.android.gms.internal.auth.SignInApiClient?,
        account: Account?,
        accountType: String?,
        options: Bundle?
    ) {
        kind = 10
        primary = account
        secondary = accountType
        tertiary = options
    }

    /**
     * Stores the three values as given, so the caller must pass them in the layout that the chosen
     * kind's methods cast to.
     */
    constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
        this.kind = kind
        primary = first
        secondary = second
        tertiary = third
    }

    /**
     * Kind 4 keeps the context plus a ContextRef that canLaunchUrl uses for package lookup; any
     * other kind loads SignInStorage and caches its saved account and options at construction
     * time.
     */
    constructor(context: Context?, kind: Int) {
        this.kind = kind
        when (kind) {
            4 -> {
                val contextRef = ContextRef(context, 12)
                primary = context
                secondary = contextRef
            }
            else -> {
                val storage = SignInStorage.getInstance(context)
                primary = storage
                secondary = storage.getSavedAccount()
                tertiary = storage.getSavedOptions()
            }
        }
    }

    /**
     * Kind 16 keeps the delegate that getMapAsync calls; a null container makes Checks throw
     * before primary is set.
     */
    constructor(container: MapContainer?, delegate: MapDelegateProxy?) {
        kind = 16
        secondary = delegate
        Checks.checkNotNull(container)
        primary = container
    }

    /**
     * Both secondary and tertiary start at the same empty head node; toString begins from the
     * head's successor, so the head itself is never printed.
     */
    constructor(className: String?, kind: Int) {
        this.kind = kind
        when (kind) {
            26 -> {
                val head = Holder(19)
                secondary = head
                tertiary = head
                primary = className
            }
            else -> {
                val head = com.google.android.gms.internal.play_billing.ValueHolder()
                secondary = head
                tertiary = head
                primary = className
            }
        }
    }

    /**
     * Kind 1 keeps overlay controllers keyed by overlay id, filled by loadTiles; loadTiles also
     * casts tertiary to Holder, which this constructor leaves null, so it has to be assigned
     * before loadTiles runs.
     */
    constructor(api: MultiKindCallback?) {
        kind = 1
        primary = HashMap<String, Any>()
        secondary = api
    }

    /**
     * Kind 2 serves tiles for one overlay id; the main-looper Handler lets getTile move each
     * request onto the main thread.
     */
    constructor(api: MultiKindCallback?, tileOverlayId: String?) {
        kind = 2
        tertiary = Handler(Looper.getMainLooper())
        primary = tileOverlayId
        secondary = api
    }

    /**
     * Kind 5 backs getViewModel: the store caches models by key, the factory creates missing ones,
     * and the extras are the base for each creation.
     */
    constructor(store: ViewModelStore, factory: ViewModelProvider.Factory?, extras: Extras) {
        kind = 5
        primary = store
        secondary = factory
        tertiary = extras
    }

    /**
     * Kind 20 backs send: the transport context supplies backend name and extras, the encoding
     * wraps payload bytes, and the runtime supplies clocks and scheduler.
     */
    constructor(
        transportContext: DeliveryContext?,
        encoding: PayloadEncoding?,
        loader: SystemLoader?,
        runtime: EventRuntime?
    ) {
        kind = 20
        primary = transportContext
        secondary = encoding
        tertiary = runtime
    }

    /**
     * Kind 25 holds only a concurrent queue; any other kind gets an empty set plus a
     * SystemLoader(20) and a DefaultFactory(20).
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            25 -> primary = ConcurrentLinkedQueue<Any>()
            else -> {
                val systemLoader = SystemLoader(20)
                val factory = DefaultFactory(20)
                primary = HashSet<Any>()
                secondary = systemLoader
                tertiary = factory
            }
        }
    }

    /**
     * Channel role used by setHandler, setStreamHandler and sendMessage; kind 27 adapters also
     * read the name and EnvelopeCodec from here when decoding calls.
     */
    constructor(messenger: Messenger?, name: String?, kind: Int) {
        this.kind = kind
        primary = messenger
        secondary = name
        tertiary = EnvelopeCodec.INSTANCE
    }

    /**
     * Kind 24 listens on the accessibility channel through a ChannelHandler wrapping this
     * instance, and forwards semantics actions to the FlutterJNI kept in secondary.
     */
    constructor(messenger: DartMessenger?, flutterJNI: FlutterJNI?) {
        kind = 24
        val handler = ChannelHandler(this, 26)
        val channel = ValueChannel(messenger, "flutter/accessibility", ValueCodec.INSTANCE, null)
        primary = channel
        channel.setMessageHandler(handler)
        secondary = flutterJNI
    }

    /**
     * Kind 15 routes key events to the embedder and channel responders; the set tracks events
     * currently being redispatched so handleEvent can let them through, and ConfigHolder is
     * pointed back at this instance.
     */
    constructor(view: ViewDelegate) {
        kind = 15
        secondary = HashSet<KeyEvent>()
        tertiary = view
        val hostView = view as HostView
        primary = arrayOf<KeyResponder>(
            EmbedderKeyResponder(hostView.getBinaryMessenger()),
            Holder(ChannelHandler(hostView.getBinaryMessenger()))
        )
        ConfigHolder(hostView.getBinaryMessenger()).target = this
    }

    /**
     * Kind 27 bridges one event channel to a stream handler; secondary holds the open sink, or
     * null while no stream is active.
     */
    constructor(channel: PluginState?, handler: StreamListener?) {
        kind = 27
        tertiary = channel
        secondary = AtomicReference<StreamSink?>(null)
        primary = handler
    }

    /**
     * Kind 9 keeps the last layout per Activity in a WeakHashMap guarded by the lock, so entries
     * for collected activities fall away on their own.
     */
    constructor(holder: ExtensionHolder?) {
        kind = 9
        primary = holder
        secondary = ReentrantLock()
        tertiary = WeakHashMap<Activity, WindowLayout>()
    }

    /**
     * Passing null removes the channel's handler; otherwise listen and cancel calls arrive at a
     * new kind 27 adapter wrapping the given handler.
     */
    fun setHandler(handler: StreamListener?) {
        val messageHandler = if (handler == null) null else PluginState(this, handler)
        (primary as Messenger).setMessageHandler(secondary as String?, messageHandler)
    }

    /**
     * Returns the account captured at construction, not a fresh read from storage, and null after
     * clear.
     */
    @Synchronized
    fun getSignInAccount(): GoogleSignInAccount? {
        return secondary as GoogleSignInAccount?
    }

    /**
     * Wipes the stored preferences while holding the storage lock, then drops the cached account
     * and options so getSignInAccount returns null; apply writes to disk asynchronously.
     */
    @Synchronized
    fun clear() {
        val storage = primary as SignInStorage
        val lock = storage.lock
        lock.lock()
        try {
            storage.preferences.edit().clear().apply()
        } finally {
            lock.unlock()
        }
        secondary = null
        tertiary = null
    }

    /**
     * Wraps the downstream collector in a MappingCollector that applies the transform in the
     * stored context, then collects the upstream stream; a suspension marker is passed back
     * untouched so the caller can resume later, otherwise Unit is returned.
     */
    override fun collect(collector: DataCollector?, continuation: ContinuationHandle?): Any? {
        val context = tertiary as FlowContext?
        val transform = secondary as Transform?
        val wrapped = MappingCollector(collector, transform, context)
        val result = (primary as DataStream).collect(wrapped, continuation)
        if (result === SuspendMarker.COROUTINE_SUSPENDED) {
            return result
        }
        return UnitResult.INSTANCE
    }

    /**
     * Marshals the call by hand: interface token, the callback binder built around the task
     * source, then account, account type and options in that order, sent as transaction code 1.
     */
    override fun accept(client: Any?, taskSource: Any?) {
        val baseClient: BaseClient = client as SignInServiceClient
        val source = taskSource as TaskSource?
        val proxy: BaseProxy = baseClient.getService() as SignInServiceProxy
        val callback = SignInCallback(source)
        val parcel = Parcel.obtain()
        parcel.writeInterfaceToken(proxy.descriptor)
        parcel.writeStrongBinder(callback)
        com.google.android.gms.internal.auth.ParcelHelper.writeTypedObject(parcel, primary as Account?)
        parcel.writeString(secondary as String?)
        com.google.android.gms.internal.auth.ParcelHelper.writeTypedObject(parcel, tertiary as Bundle?)
        proxy.transact(parcel, 1)
    }

    /**
     * Posts a TileRequestTask to the main-looper handler, then blocks the calling thread on the
     * request latch; every failure path returns NO_TILE instead of throwing.
     */
    override fun getTile(x: Int, y: Int, zoom: Int): TileData {
        val request = TileRequest(this, x, y, zoom)
        val z = request.zoom    // zoom
        var tileResult: TileData = TileSource.NO_TILE
        val x1 = request.x   // x
        val y1 = request.y    // y

        // The coordinates are widened to Long for the posted task.
        val point = TilePoint()
        point.x = x1.toLong()
        point.y = y1.toLong()

        val handler = tertiary as Handler
        handler.post(TileRequestTask(request, 0, point))

        // If the wait is interrupted, the tile is reported missing and NO_TILE returned.
        try {
            request.latch.await()
        } catch (e: InterruptedException) {
            Log.e(
                TAG,
                String.format(
                    "countDownLatch: can't get tile: x = %d, y= %d, zoom = %d",
                    x1,
                    y1,
                    z
                ),
                e
            )
            return tileResult
        }

        // A null result or any exception while reading it is logged, and NO_TILE is returned.
        try {
            val tileData = request.result
            if (tileData == null) {
                Log.e(
                    TAG,
                    String.format(
                        "Did not receive tile data for tile: x = %d, y= %d, zoom = %d",
                        x1,
                        y1,
                        z
                    )
                )
            } else {
                val tileWidth: Int = tileData.width
                val tileHeight: Int = tileData.height
                val tileBytes = tileData.data

                // Rebuilds the result as a new TileData from the received bytes, width and height.
                tileResult = TileData(tileBytes, tileWidth, tileHeight)
            }
        } catch (t: Exception) {
            Log.e(TAG, "Can't parse tile data", t)
        }

        return tileResult
    }

    /**
     * For each message, reads its options into a ConfigHolder, gives the overlay its own kind 2
     * tile provider sharing this instance's callback, adds it to the map and records a controller
     * under the returned id; a repeated id replaces the earlier map entry.
     */
    fun loadTiles(tiles: List<TileOverlayMessage>) {
        for (tile in tiles) {
            val optionsHolder = ConfigHolder(1)
            val id = Converters.readTileOverlay(tile, optionsHolder)
            val tileProvider =
                PluginState(secondary as MultiKindCallback?, id)

            val options = optionsHolder.target as TileOverlayOptions
            options.tileProvider = TileSourceWrapper(
                tileProvider
            )
            val tileOverlay = (tertiary as Holder).addTileOverlay(options)
            val controller = TileOverlayController(
                tileOverlay
            )
            (primary as HashMap<String, Any>).put(id, controller)
        }
    }

    /**
     * Only kind 11 copies: it clones the stored values and rebuilds the list with a clone of each
     * element, so the copy shares no list with the original.
     */
    @Throws(CloneNotSupportedException::class)
    fun clone(): Any {
        when (kind) {
            11 -> {
                val clone = (primary as com.google.android.gms.internal.measurement.MeasurementValue).clone()
                        as com.google.android.gms.internal.measurement.MeasurementValue
                val copy = PluginState(11, false)
                copy.primary = clone
                copy.secondary = clone.clone() as com.google.android.gms.internal.measurement.MeasurementValue
                copy.tertiary = ArrayList<com.google.android.gms.internal.measurement.MeasurementValue>()
                for (item in tertiary as ArrayList<com.google.android.gms.internal.measurement.MeasurementValue>) {
                    (copy.tertiary as ArrayList<com.google.android.gms.internal.measurement.MeasurementValue>)
                        .add(item.clone() as com.google.android.gms.internal.measurement.MeasurementValue)
                }
                return copy
            }
            // This class is not Cloneable, so every other kind refuses to be copied.
            else -> throw CloneNotSupportedException(javaClass.name)
        }
    }

    /**
     * Acts as a builder: primary is the backend name, secondary optional extras, tertiary the
     * priority. With both required values missing the message reads "Missing required properties:
     * backendName priority".
     */
    fun build(): DeliveryContext {
        var missingProperties = if (primary == null) " backendName" else ""
        if (tertiary == null) {
            missingProperties = missingProperties + " priority"
        }
        if (!missingProperties.isEmpty()) {
            throw IllegalStateException("Missing required properties:" + missingProperties)
        }
        return DeliveryContext(
            primary as String,
            secondary as ByteArray?,
            tertiary as DeliveryPriority
        )
    }

    /**
     * Runs on the kind 27 adapter and reads the codec and name from the channel in tertiary; the
     * atomic getAndSet makes sure at most one sink stays registered, and any method besides listen
     * or cancel gets a null reply.
     */
    override fun onMessage(buffer: ByteBuffer?, reply: BinaryReply) {
        val channel = tertiary as PluginState
        val codec = channel.tertiary as EnvelopeCodec
        val call = codec.decodeMethodCall(buffer)
        val name = call.first as String
        val isListen = name == "listen"
        val activeSink = secondary as AtomicReference<StreamSink?>
        val arguments = call.second
        val eventChannelName = channel.secondary as String?
        val streamHandler = primary as StreamListener
        if (isListen) {
            val sink = StreamSink(this)
            if (activeSink.getAndSet(sink) != null) {
                // Close the stream that is still open before opening a new one.
                try {
                    streamHandler.onCancel()
                } catch (e: RuntimeException) {
                    Log.e("EventChannel#" + eventChannelName, "Failed to close existing event stream", e)
                }
            }
            try {
                // Open the event stream on the stream handler.
                streamHandler.onListen(arguments, sink)
                reply.reply(codec.encodeSuccessEnvelope(null))
            } catch (e: RuntimeException) {
                // Clean up if opening the stream fails.
                activeSink.set(null)
                Log.e("EventChannel#" + eventChannelName, "Failed to open event stream", e)
                reply.reply(codec.encodeErrorEnvelope(null, "error", e.message))
            }
        } else if (name == "cancel") {
            // Clear the field and use it to close the existing stream if not null.
            if (activeSink.getAndSet(null) != null) {
                try {
                    streamHandler.onCancel()
                    // Let the Flutter side know that the existing stream was closed.
                    reply.reply(codec.encodeSuccessEnvelope(null))
                } catch (e: RuntimeException) {
                    Log.e("EventChannel#" + eventChannelName, "Failed to close event stream", e)
                    reply.reply(codec.encodeErrorEnvelope(null, "error", e.message))
                }
            } else {
                // Return an error if there was no open stream to close.
                reply.reply(codec.encodeErrorEnvelope(null, "error", "No active stream to cancel"))
            }
        } else {
            reply.reply(null)
        }
    }

    /**
     * Without a context nothing is registered; otherwise a receiver for both provider-change
     * actions is created and kept in tertiary so onCancel can unregister it.
     */
    override fun onListen(arguments: Any?, sink: StreamSink?) {
        if (secondary == null) {
            return
        }
        val intentFilter = IntentFilter("android.location.PROVIDERS_CHANGED")
        intentFilter.addAction("android.intent.action.PROVIDER_CHANGED")
        val receiver = ProviderChangeReceiver(sink)
        tertiary = receiver
        ReceiverRegistrar.register(secondary as Context, receiver, intentFilter)
    }

    /**
     * Does nothing when no context or no receiver is stored.
     */
    override fun onCancel() {
        val context = secondary as Context?
        if (context != null) {
            val receiver = tertiary as ProviderChangeReceiver?
            if (receiver != null) {
                context.unregisterReceiver(receiver)
            }
        }
    }

    /**
     * Builds a new EventRuntime on each call, with fresh clocks and the scheduler, uploader and
     * initializer taken from the three providers.
     */
    override fun get(): Any {
        val eventClock = EventClock(26)
        val uptimeClock = MonotonicClock(25)
        val scheduler = (primary as FloatPair).get() as EventScheduler
        val uploader = (secondary as UploaderProvider).get() as EventUploader
        val initializer = (tertiary as ValueChannel).get() as UploadInitializer
        return EventRuntime(eventClock, uptimeClock, scheduler, uploader, initializer)
    }

    /**
     * Resolves a VIEW intent for the URL; no resolvable activity gives false.
     */
    fun canLaunchUrl(url: String?): Boolean {
        val intent = Intent("android.intent.action.VIEW")
        intent.setData(Uri.parse(url))
        val name = intent.resolveActivity(((secondary as ContextRef).context as Context).packageManager)
        val shortName: String? = name?.toShortString()
        if (shortName == null) {
            return false
        }
        // The fallback activity only means that no real handler exists.
        return "{com.android.fallback/com.android.fallback.Fallback}" != shortName
    }

    /**
     * Records the activity with a null layout under the lock, so its first onLayoutChanged call
     * never matches and is always passed on to listeners.
     */
    fun trackActivity(activity: Activity?) {
        val lock = secondary as ReentrantLock
        lock.lock()
        try {
            (tertiary as WeakHashMap<Activity?, Any?>).put(activity, null)
        } finally {
            lock.unlock()
        }
    }

    /**
     * Forwards the action for the node to the engine without arguments.
     */
    fun dispatchSemanticsAction2(accessibilityNodeId: Int, action: io.flutter.view.AccessibilityBridge.Action?) {
        (secondary as FlutterJNI).dispatchSemanticsAction(accessibilityNodeId, action)
    }

    /**
     * Same as dispatchSemanticsAction2 but passes the extra arguments on to the engine.
     */
    fun dispatchSemanticsActionWithArgs(
        accessibilityNodeId: Int,
        action: io.flutter.view.AccessibilityBridge.Action?,
        args: Serializable?
    ) {
        (secondary as FlutterJNI).dispatchSemanticsAction(accessibilityNodeId, action, args)
    }

    /**
     * Writes through a ProtoWriter built from both encoder maps and the fallback; only an encoder
     * registered for MetricsMessage in the object-encoder map is used, otherwise EncodingException
     * is thrown.
     */
    @Throws(IOException::class)
    fun encodeMessage(message: MetricsMessage?, out: ByteArrayOutputStream?) {
        val valueEncoders = secondary as HashMap<Any?, Any?>
        val objectEncoders = primary as HashMap<Any?, Any?>
        val fallbackEncoder = tertiary as DefaultObjectEncoder
        val writer = ProtoWriter(out, objectEncoders, valueEncoders, fallbackEncoder)
        val encoder: ValueEncoder? = objectEncoders[MetricsMessage::class.java] as MessageEncoder?
        if (encoder == null) {
            val messageClassName = MetricsMessage::class.java.toString()
            throw EncodingException("No encoder for $messageClassName")
        }
        encoder.encode(message, writer)
    }

    /**
     * Sends the callback stub to the map delegate as transaction code 9; a RemoteException comes
     * back wrapped in RemoteCallException.
     */
    fun getMapAsync(callback: MapReadyCallback?) {
        try {
            val delegate: BaseProxy = secondary as MapDelegateProxy
            val callbackStub = ReadyCallbackStub(callback)
            val parcel = delegate.obtainData()
            ParcelWriter.writeStrongInterface(parcel, callbackStub)
            delegate.transact(parcel, 9)
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }
    }

    /**
     * Returns the cached model when it is an instance of the requested class; otherwise creates
     * one with the extras plus the key, stores it and clears the model it replaced. For example,
     * if key "a" holds a model of another class, a new one is created and the old one cleared.
     */
    fun getViewModel(viewModelClass: KClass<*>, key: String): ViewModel {
        val store = primary as ViewModelStore
        val viewModels = store.map

        val viewModel = viewModels.get(key)
        if (viewModelClass.isInstance(viewModel)) {
            return viewModel as ViewModel
        }
        val factoryExtras = MutableExtras(tertiary as Extras?)
        (factoryExtras.map as LinkedHashMap<Any?, Any?>).put(ViewModelKeyToken.INSTANCE, key)

        val provider = secondary as ViewModelProvider.Factory
        var newViewModel: ViewModel
        // Older factories lack the newer create overloads, so fall back step by step.
        try {
            newViewModel = provider.create(viewModelClass, factoryExtras)
        } catch (e: AbstractMethodError) {
            newViewModel = try {
                provider.create(FlagConverter.javaClassOf(viewModelClass), factoryExtras)
            } catch (e1: AbstractMethodError) {
                provider.create(FlagConverter.javaClassOf(viewModelClass))
            }
        }
        val previous = viewModels.put(key, newViewModel)
        if (previous != null) {
            previous.clear()
        }
        return newViewModel
    }

    /**
     * Names the engine library the platform way (libflutter.so on Android) inside the app's
     * private "lib" directory, which getDir creates if missing.
     */
    fun getNativeLibraryFile(applicationOrContext: Context): File {
        val mapLibraryName = System.mapLibraryName("flutter")
        return File(applicationOrContext.getDir("lib", Context.MODE_PRIVATE), mapLibraryName)
    }

    /**
     * An event found in the redispatch set is removed and reported unhandled so the system
     * processes it. Otherwise the event is claimed: a PendingKeyEvent counts the responders still
     * to answer, or the event is redispatched at once when there are none.
     */
    fun handleEvent(event: KeyEvent): Boolean {
        val redispatched = (secondary as HashSet<KeyEvent>).remove(event)
        if (redispatched) {
            return false
        }
        val responders = primary as Array<KeyResponder>
        if (responders.size > 0) {
            val pending = PendingKeyEvent()
            pending.manager = this
            pending.remainingCount = (primary as Array<KeyResponder>).size
            pending.handled = false
            pending.event = event
            for (responder in responders) {
                responder.handleEvent(event, ResponderReplyCallback(pending))
            }
        } else {
            redispatchEvent(event)
        }
        return true
    }

    /**
     * Encodes the call with the stored codec; a ReplyAdapter is attached only when a callback is
     * given, so with null no reply is expected.
     */
    fun sendMessage(channel: String?, message: Any?, callback: ReplyCallback?) {
        val methodCall = Holder(channel, 22, message)
        val buffer = (tertiary as CallCodec).encodeMethodCall(methodCall)
        val reply = if (callback == null) null else ReplyAdapter(this, 1, callback)
        (primary as Messenger).send(secondary as String?, buffer, reply)
    }

    /**
     * Kinds 12 and 26 print "name{a, b}" by walking the linked nodes after the head. An array
     * value is wrapped before deepToString and the outer brackets trimmed, so int[]{1, 2} gives
     * "[[1, 2]]" and prints as "[1, 2]".
     */
    override fun toString(): String {
        var separator = ""
        when (kind) {
            12 -> {
                val builder = StringBuilder(32)
                builder.append(primary as String?)
                builder.append('{')
                var node = (secondary as com.google.android.gms.internal.play_billing.ValueHolder).next
                while (node != null) {
                    val value = node.value
                    builder.append(separator)
                    if (value != null && value.javaClass.isArray) {
                        val text = Arrays.deepToString(arrayOf(value))
                        builder.append(text, 1, text.length - 1)
                    } else {
                        builder.append(value)
                    }
                    node = node.next
                    separator = ", "
                }
                return builder.append('}').toString()
            }
            26 -> {
                val builder = StringBuilder(32)
                builder.append(primary as String?)
                builder.append('{')
                var node = (secondary as Holder).second as Holder?
                while (node != null) {
                    val value = node.first
                    builder.append(separator)
                    if (value != null && value.javaClass.isArray) {
                        val text = Arrays.deepToString(arrayOf(value))
                        builder.append(text, 1, text.length - 1)
                    } else {
                        builder.append(value)
                    }
                    node = node.second as Holder?
                    separator = ", "
                }
                return builder.append('}').toString()
            }
            else -> return super.toString()
        }
    }

    /**
     * Gives the text input a chance first: with a Flutter input connection, key-down arrows move
     * the selection, Enter on a single-line field runs the editor action, and printable characters
     * are typed directly; other connections get the raw event. Unhandled events are marked in the
     * set and dispatched from the root view, and handleEvent clears the mark when the event gets
     * back.
     */
    fun redispatchEvent(event: KeyEvent) {
        val view = tertiary as ViewDelegate?
        if (view != null) {
            val textInput = (view as HostView).textInputPlugin
            val acceptingText = textInput.inputMethodManager.isAcceptingText
            var handled = false
            if (acceptingText) {
                val connection = textInput.lastInputConnection
                if (connection != null) {
                    if (connection is io.flutter.plugin.editing.InputConnectionAdaptor) {
                        if (event.action == KeyEvent.ACTION_DOWN) {
                            if (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                handled = connection.handleHorizontalMovement(true, event.isShiftPressed)
                            } else if (event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                handled = connection.handleHorizontalMovement(false, event.isShiftPressed)
                            } else if (event.keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                                handled = connection.handleVerticalMovement(true, event.isShiftPressed)
                            } else if (event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                                handled = connection.handleVerticalMovement(false, event.isShiftPressed)
                            } else if ((event.keyCode == KeyEvent.KEYCODE_ENTER
                                    || event.keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)
                                && (connection.editorInfo.inputType and InputType.TYPE_TEXT_FLAG_MULTI_LINE) == 0
                            ) {
                                // Enter on a single-line field triggers the editor action.
                                connection.performEditorAction(connection.editorInfo.imeOptions and EditorInfo.IME_MASK_ACTION)
                                handled = true
                            } else {
                                val editable = connection.editable
                                val selectionStart = Selection.getSelectionStart(editable)
                                val selectionEnd = Selection.getSelectionEnd(editable)
                                val unicodeChar = event.unicodeChar
                                // Typing replaces the selection: with selection 5..2 and 'x', min
                                // 2 and max 5 delete the text between them, 'x' goes in at 2 and
                                // the cursor ends at 3.
                                if (selectionStart >= 0 && selectionEnd >= 0 && unicodeChar != 0) {
                                    val min = Math.min(selectionStart, selectionEnd)
                                    val max = Math.max(selectionStart, selectionEnd)
                                    connection.beginBatchEdit()
                                    if (min != max) {
                                        editable.delete(min, max)
                                    }
                                    editable.insert(min, unicodeChar.toChar().toString())
                                    val cursor = min + 1
                                    connection.setSelection(cursor, cursor)
                                    connection.endBatchEdit()
                                    handled = true
                                }
                            }
                        }
                    } else {
                        handled = connection.sendKeyEvent(event)
                    }
                }
            }
            // If the event is still in the set after dispatch, it never got back to handleEvent,
            // so the warning is logged and the mark removed.
            if (!handled) {
                val redispatched = secondary as HashSet<KeyEvent>
                redispatched.add(event)
                view.rootView.dispatchKeyEvent(event)
                if (redispatched.remove(event)) {
                    Log.w("KeyboardManager", "A redispatched key event was consumed before reaching KeyboardManager")
                }
            }
        }
    }

    /**
     * Under the lock, an unchanged layout for the activity is dropped; otherwise it is stored.
     * Listeners for that activity are notified after the lock is released.
     */
    fun onLayoutChanged(activity: Activity, info: WindowLayout) {
        val lock = secondary as ReentrantLock
        lock.lock()
        val lastLayouts = tertiary as WeakHashMap<Activity, WindowLayout?>
        try {
            if (info.equals(lastLayouts.get(activity))) {
                return
            }
            lastLayouts.put(activity, info)
        } finally {
            lock.unlock()
        }
        val tracker = (primary as ExtensionHolder).component as LayoutTracker
        for (listener in tracker.listeners) {
            if (!listener.activity.equals(activity)) {
                continue
            }
            listener.lastValue = info
            listener.consumer.accept(info)
        }
    }

    /**
     * Needs a host activity in tertiary. A custom tab is used only when requested and every header
     * is one of the four listed; otherwise, or when no tab activity exists, the URL opens in
     * WebViewActivity with the headers as a bundle.
     */
    fun openUrl(
        url: String?,
        useCustomTab: Boolean,
        webViewOptions: WebViewOptions,
        browserOptions: BrowserOptions?
    ): Boolean {
        if (tertiary == null) {
            throw NoActivityException()
        }
        val bundle = toBundle(webViewOptions.headers)
        run customTab@{
            if (useCustomTab) {
                // Any header other than these sends the URL to the web view instead.
                for (key in webViewOptions.headers.keys) {
                    when ((key as String).lowercase(Locale.US)) {
                        "accept", "content-language", "content-type", "accept-language" -> continue
                        else -> return@customTab
                    }
                }
                val uri = Uri.parse(url)
                val context: Context = tertiary as HostActivity
                val builder = TabIntentBuilder()
                // browserOptions must be non-null here; the title is shown with 1 and hidden with
                // 0.
                val titleVisibility = if (browserOptions!!.showTitle) 1 else 0
                builder.intent.putExtra(
                    "android.support.customtabs.extra.TITLE_VISIBILITY",
                    titleVisibility
                )
                val customTabs = builder.build()
                val tabIntent = customTabs.first
                tabIntent.putExtra("com.android.browser.headers", bundle)
                try {
                    tabIntent.setData(uri)
                    context.startActivity(tabIntent, customTabs.second)
                } catch (e: ActivityNotFoundException) {
                    return@customTab
                }
                return true
            }
        }
        val activity = tertiary as HostActivity
        val enableJavaScript = webViewOptions.enableJavaScript
        val enableDomStorage = webViewOptions.enableDomStorage
        val intent = Intent(activity, WebViewActivity::class.java).putExtra("url", url)
            .putExtra("enableJavaScript", enableJavaScript).putExtra("enableDomStorage", enableDomStorage)
            .putExtra("com.android.browser.headers", bundle)
        // Returns false only when no activity can handle the web view intent.
        try {
            (tertiary as HostActivity).startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            return false
        }
        return true
    }

    /**
     * Rebuilds the transport context with the same backend name and extras but DEFAULT priority,
     * stamps the record with the runtime's event and uptime clocks, wraps the payload bytes in the
     * stored encoding, and runs the upload task on the scheduler's executor.
     */
    fun send(event: PendingEvent) {
        val callback = ScheduleCallback(12)
        val transportContext = primary as DeliveryContext
        val encoding = secondary as PayloadEncoding?
        val runtime = tertiary as EventRuntime
        val priority = DeliveryPriority.DEFAULT
        val contextBuilder = DeliveryContext.builder()
        contextBuilder.setBackendName(transportContext.backendName)
        contextBuilder.tertiary = priority
        contextBuilder.secondary = transportContext.extras
        val context = contextBuilder.build()
        val recordBuilder = EventRecordBuilder()
        recordBuilder.metadata = HashMap()
        recordBuilder.eventMillis = runtime.eventClock.getTime()
        recordBuilder.uptimeMillis = runtime.uptimeClock.getTime()
        recordBuilder.transportName = "PLAY_BILLING_LIBRARY"
        recordBuilder.payload = EncodedBytes(encoding, event.payload.toBytes())
        recordBuilder.code = null
        val record = recordBuilder.build()
        val scheduler = runtime.scheduler as DefaultEventScheduler
        val task = UploadTask(scheduler, context, callback, record)
        scheduler.executor.execute(task)
    }

    /**
     * Rejects null at once, so build never has to report a null backend name that was set
     * explicitly.
     */
    fun setBackendName(backendName: String?) {
        if (backendName == null) {
            throw NullPointerException("Null backendName")
        }
        primary = backendName
    }

    /**
     * Null removes the channel handler; otherwise calls are routed through a Holder wrapping this
     * channel and the handler.
     */
    fun setStreamHandler(handler: CallHandler?) {
        val callHandler = if (handler == null) null else Holder(this, handler, 23, false)
        (primary as Messenger).setMessageHandler(secondary as String?, callHandler)
    }
}
