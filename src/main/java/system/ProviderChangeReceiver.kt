package system

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import channels.StreamSink

/** Reports to [sink] whether location services are on, at each provider change. */
class ProviderChangeReceiver(@JvmField val sink: StreamSink?) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Reads the current setting, not the intent; without a sink nothing is reported.
        // isLocationEnabled needs API 28.
        sink?.success((context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).isLocationEnabled)
    }
}
