package app.prefs

import java.util.concurrent.atomic.AtomicBoolean

/** Preferences held in a map; once frozen they are meant to be read only. */
class MutablePreferences(internal val preferencesMap: MutableMap<Any, Any>, startFrozen: Boolean) {
    /**
     * Atomic, so a freeze set on one thread is seen on others.
     */
    internal val frozen = AtomicBoolean(startFrozen)
}
