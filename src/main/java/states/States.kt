package states

import android.app.PendingIntent

/** A value with an on/off switch (tag 6: field 1 the boolean, 2 the int). */
class ToggleState(@JvmField val value: Int, @JvmField val enabled: Boolean)

/** An action to run later as a PendingIntent (tag 7). */
class PendingAction(@JvmField val pendingIntent: PendingIntent?)

/** A value with a flag (tag 8: field 1 the int, 2 the boolean). */
class FlagState(@JvmField val value: Int, @JvmField val enabled: Boolean)

/** A status with two optional times; absent times are null (tag 9). */
class TimedState(
    @JvmField val code: Int,
    @JvmField val kind: Int,
    @JvmField val firstTime: Long?,
    @JvmField val secondTime: Long?,
    @JvmField val status: Int
)
