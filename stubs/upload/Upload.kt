// Stand-in for the transport backend (EventUploader) and its initializer.
package upload

import transport.DeliveryContext

/** Records each (context, record) it is given. */
class EventUploader {
    @JvmField
    val received = ArrayList<Pair<DeliveryContext, Any?>>()

    fun upload(context: DeliveryContext, record: Any?) {
        received.add(context to record)
    }
}

/** Sets up uploads. */
class UploadInitializer
