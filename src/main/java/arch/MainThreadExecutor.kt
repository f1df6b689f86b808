package arch

import android.os.Handler
import android.os.Looper

/** Runs tasks on the main thread. */
object MainThreadExecutor {
    @JvmStatic fun getInstance() = this

    fun postToMainThread(task: Runnable) {
        // A new main-looper handler each call; the task runs later even when called on the main
        // thread.
        Handler(Looper.getMainLooper()).post(task)
    }
}
