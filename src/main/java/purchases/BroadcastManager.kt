package purchases

/** Delivers purchase updates to [listener] (a PurchaseUpdateListener or null). */
class BroadcastManager(@JvmField var listener: Any?)
