package plugins

/** Told when the map is ready. */
interface MapReadyCallback
