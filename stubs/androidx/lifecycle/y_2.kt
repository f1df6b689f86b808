// Stand-in for androidx.lifecycle LiveData (value set on the main thread, posts from other threads).
package androidx.lifecycle

import android.os.Looper

class y_2 {
    @JvmField val a = Any()
    @Volatile @JvmField var f: Any? = k
    @JvmField var value: Any? = null
    @JvmField val observers = ArrayList<(Any?) -> Unit>()
    @JvmField val j_3 = Runnable {
        val pending: Any?
        synchronized(a) {
            pending = f
            f = k
        }
        h(pending)
    }

    /** Sets the value on the main thread and notifies the observers. */
    fun h(value: Any?) {
        check(Looper.myLooper() == Looper.getMainLooper()) { "Cannot invoke setValue on a background thread" }
        this.value = value
        observers.forEach { it(value) }
    }

    companion object {
        @JvmField val k = Any()
    }
}
