package clocks

import android.os.SystemClock

/** Wall clock in milliseconds. */
class EventClock(kind: Int) {
    fun getTime(): Long = System.currentTimeMillis()
}

/** Milliseconds since boot. */
class MonotonicClock(kind: Int) {
    /**
     * Unaffected by wall-clock changes, so intervals stay right when the user sets the time.
     */
    fun getTime(): Long = SystemClock.elapsedRealtime()
}
