/*
 * Uploads one record through the scheduler's uploader and reports to the callback once: with the
 * RuntimeException if upload throws, otherwise with null.
 */
package j2

import remote.ScheduleCallback
import scheduling.DefaultEventScheduler
import transport.DeliveryContext

/** Event task: hands [record] to the scheduler's uploader, then tells [callback]. */
class UploadTask(
    private val scheduler: DefaultEventScheduler,
    private val context: DeliveryContext,
    private val callback: ScheduleCallback,
    private val record: Any?
) : Runnable {
    override fun run() {
        try {
            scheduler.uploader.upload(context, record)
        } catch (e: RuntimeException) {
            callback.onSchedule(e)
            // Returning here stops a null report from following the failure report.
            return
        }
        callback.onSchedule(null)
    }
}
