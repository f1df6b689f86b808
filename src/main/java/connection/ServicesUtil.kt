package connection

import android.content.Context

/** Play services package state. */
object ServicesUtil {
    /** True while an install session for Play services is open. */
    @JvmStatic fun isUpdateInProgress(context: Context): Boolean =
        context.packageManager.packageInstaller.allSessions.any { it.appPackageName == "com.google.android.gms" }
}
