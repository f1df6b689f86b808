package j2

/** Multi-kind holder; what [first] and [second] hold depends on [kind]. */
class Holder {
    @JvmField
    var kind: Int = 0

    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    /** Kind 19: a to-string list node; first = value, second = next node. */
    constructor(kind: Int) {
        this.kind = kind
    }

    /** Kind 22: a method call; first = method, second = arguments. */
    constructor(first: Any?, kind: Int, second: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    constructor(first: Any?, second: Any?, kind: Int, flag: Boolean) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    /** Trigger callback (first = analytics.EventManager, second = analytics.TriggerUri): a failed registration moves on. */
    fun onFailure(failure: Throwable?) {
        val manager = first as analytics.EventManager
        manager.checkOnWorker()
        manager.registeringTrigger = false
        manager.log().error.logValues("registerTriggerAsync failed with throwable", (second as analytics.TriggerUri).uri, failure)
        manager.registerNextTrigger()
    }
}
