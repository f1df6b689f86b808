// Stand-in for androidx.lifecycle.LiveData (value set on the main thread, posts from other threads).
package androidx.lifecycle

import android.os.Looper

class LiveData {
    @JvmField val dataLock = Any()
    @Volatile @JvmField var pendingData: Any? = NOT_SET
    @JvmField var value: Any? = null
    @JvmField val observers = ArrayList<(Any?) -> Unit>()
    @JvmField val postValueRunnable = Runnable {
        val pending: Any?
        synchronized(dataLock) {
            pending = pendingData
            pendingData = NOT_SET
        }
        setValue(pending)
    }

    /** Sets the value on the main thread and notifies the observers. */
    fun setValue(value: Any?) {
        check(Looper.myLooper() == Looper.getMainLooper()) { "Cannot invoke setValue on a background thread" }
        this.value = value
        // Calls every observer, unlike androidx, which skips inactive ones.
        observers.forEach { it(value) }
    }

    companion object {
        @JvmField val NOT_SET = Any()
    }
}
