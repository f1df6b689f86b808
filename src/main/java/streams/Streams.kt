package streams

import continuations.ContinuationHandle

/** Receives the values of a [DataStream]. */
fun interface DataCollector {
    fun emit(value: Any?, continuation: ContinuationHandle?): Any?
}

/** A stream of values handed to a collector. */
fun interface DataStream {
    /**
     * Each value goes to collector; collector and continuation are both nullable.
     */
    fun collect(collector: DataCollector?, continuation: ContinuationHandle?): Any?
}
