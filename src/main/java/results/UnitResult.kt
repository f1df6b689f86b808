package results

/** Result of a call that finished without a value. */
enum class UnitResult { INSTANCE }
