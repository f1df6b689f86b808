/*
 * Answers instant-app questions through PackageManager, either for this app or for the packages
 * behind the current binder caller's uid.
 */
package wrappers

import android.content.Context
import android.os.Binder

/** Instant-app checks. */
object InstantApps {
    @JvmStatic
    fun isInstantApp(context: Context) = context.packageManager.isInstantApp
}

/** Package checks about the current binder caller. */
class PackageWrappers(private val context: Context) {
    fun isInstantAppCaller(): Boolean {
        val pm = context.packageManager
        // A uid with no known packages yields null, which compares as false.
        return pm.getPackagesForUid(Binder.getCallingUid())?.any { pm.isInstantApp(it) } == true
    }

    companion object {
        @JvmStatic
        fun get(context: Context) = PackageWrappers(context)
    }
}
