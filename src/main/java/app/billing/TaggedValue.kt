package app.billing

/** A value with a tag telling what it holds. */
class TaggedValue(@JvmField val value: Any?, tag: Int)
