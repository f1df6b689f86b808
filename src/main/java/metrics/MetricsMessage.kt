package metrics

/** A metrics message to encode. */
class MetricsMessage
