package layout

/** A window's layout: its display features. */
data class WindowLayout(val displayFeatures: List<Any?>)
