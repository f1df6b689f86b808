package delivery

/** Priority of a transport event. */
enum class DeliveryPriority { DEFAULT }

/** Payload of a pending event. */
fun interface EventPayload {
    /**
     * The payload as raw bytes, as carried by a PendingEvent.
     */
    fun toBytes(): ByteArray
}

/** How a payload's bytes are encoded. */
class PayloadEncoding

/** An event waiting to be sent. */
class PendingEvent(@JvmField val payload: EventPayload)
