package receivers

import analytics.AnalyticsHost
import analytics.TriggerTask
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** On TRIGGERS_AVAILABLE, runs trigger retrieval (TriggerTask kind 0) on the host's worker. */
class TriggerReceiver(private val host: AnalyticsHost) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Any other action, or a null intent, is ignored.
        if (intent?.action == "com.google.android.gms.measurement.TRIGGERS_AVAILABLE") {
            // target is set before posting; the work runs on the host's worker, not here.
            host.worker.post(TriggerTask(0).apply { target = host.eventManager })
        }
    }
}
