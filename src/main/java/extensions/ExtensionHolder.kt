package extensions

/** Holds a window extension's [component] (a LayoutTracker). */
class ExtensionHolder(@JvmField val component: Any?)
