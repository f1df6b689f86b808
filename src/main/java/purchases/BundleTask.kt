package purchases

import analytics.AppInfo
import analytics.ServiceClient
import android.os.Bundle

/** Work for the measurement service; kind 10 sends the default event parameters (recorded in the client's sent). */
class BundleTask(private val client: ServiceClient, private val app: AppInfo, private val params: Bundle?, private val kind: Int) : Runnable {
    override fun run() {
        // Kinds other than 10 do nothing; a null params is recorded as null.
        if (kind == 10) client.sent.add(params)
    }
}
