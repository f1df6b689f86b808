package flowcontext

/** Context a flow operator runs in. */
class FlowContext
