package transport

import app.platform.PluginState
import clocks.EventClock
import clocks.MonotonicClock
import delivery.DeliveryPriority
import delivery.PayloadEncoding
import scheduling.EventScheduler
import upload.EventUploader
import upload.UploadInitializer

/** Where and how an event is delivered. */
class DeliveryContext(@JvmField val backendName: String, @JvmField val extras: ByteArray?, @JvmField val priority: DeliveryPriority) {
    /**
     * builder() makes a new PluginState of kind 21 on every call, so two builders never share
     * fields; build() uses setBackendName, secondary as extras and tertiary as priority.
     */
    companion object {
        /** A builder: a PluginState whose setBackendName, secondary (extras) and tertiary (priority) feed build(). */
        @JvmStatic
        fun builder(): PluginState = PluginState(21, false)
    }
}

/** Payload bytes with their encoding. */
class EncodedBytes(@JvmField val encoding: PayloadEncoding?, @JvmField val bytes: ByteArray)

/** What sending events needs: clocks, scheduler, uploader and upload set-up. */
class EventRuntime(
    @JvmField val eventClock: EventClock,
    @JvmField val uptimeClock: MonotonicClock,
    @JvmField val scheduler: EventScheduler,
    @JvmField val uploader: EventUploader,
    @JvmField val initializer: UploadInitializer
)
