package remote

import android.os.RemoteException

/** Provides the event scheduler. */
class FloatPair(private val scheduler: Any?) {
    /**
     * Returns the scheduler passed in, which may be null.
     */
    fun get(): Any? = scheduler
}

/** A remote call that failed. */
class RemoteCallException(cause: RemoteException) : RuntimeException(cause)

/** Told when a scheduled event was handed on (12: does nothing). */
class ScheduleCallback(kind: Int) {
    /**
     * error may be null; every kind ignores it.
     */
    fun onSchedule(error: Exception?) {
    }
}
