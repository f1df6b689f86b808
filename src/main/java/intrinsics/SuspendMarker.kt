package intrinsics

/** Result of a call that suspended. */
enum class SuspendMarker { COROUTINE_SUSPENDED }
