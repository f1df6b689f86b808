package threads

import android.os.Looper

/** Thread checks for handler work. */
object ThreadChecks {
    /** True on the main thread, where worker work has to be reposted. */
    @JvmStatic
    fun shouldRepost() = Looper.myLooper() == Looper.getMainLooper()
}
