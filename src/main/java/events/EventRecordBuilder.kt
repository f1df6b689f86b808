package events

import transport.EncodedBytes

/** Fields of a transport event record; [build] gives the record handed to the backend. */
class EventRecordBuilder {
    @JvmField
    var metadata: MutableMap<String, String>? = null

    @JvmField
    var eventMillis: Long = 0

    @JvmField
    var uptimeMillis: Long = 0

    @JvmField
    var transportName: String? = null

    @JvmField
    var payload: EncodedBytes? = null

    @JvmField
    var code: Int? = null

    /**
     * Returns the builder itself, so later changes to its fields show in the built record.
     */
    fun build(): Any = this
}
