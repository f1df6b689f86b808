package flowops

import continuations.ContinuationHandle
import flowcontext.FlowContext
import streams.DataCollector

/** Maps one value of a flow. */
fun interface Transform {
    fun apply(value: Any?): Any?
}

/** Passes each value, mapped through [transform], to [downstream]. */
class MappingCollector(
    private val downstream: DataCollector?,
    private val transform: Transform?,
    context: FlowContext?
) : DataCollector {
    /**
     * downstream and transform must both be set, or this throws NullPointerException. Whatever
     * downstream returns, a suspension marker included, is passed back unchanged.
     */
    override fun emit(value: Any?, continuation: ContinuationHandle?): Any? =
        downstream!!.emit(transform!!.apply(value), continuation)
}
