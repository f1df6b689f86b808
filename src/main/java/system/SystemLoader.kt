package system

/** Loads system components (20: the default loader). */
class SystemLoader(kind: Int)
