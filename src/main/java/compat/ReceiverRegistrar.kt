/*
 * Registers a receiver and returns the call's sticky intent, if any; on Android 13 (API 33) and
 * later it passes RECEIVER_EXPORTED, and below that it uses the two-argument overload.
 */
package compat

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

/** Registers receivers for broadcasts sent from outside the app. */
object ReceiverRegistrar {
    @JvmStatic
    fun register(context: Context, receiver: BroadcastReceiver, filter: IntentFilter): Intent? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
        else context.registerReceiver(receiver, filter)
}
