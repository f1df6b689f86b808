package app.prefs

import java.util.Collections

/**
 * Copies the preferences map of this instance into a new, unfrozen [MutablePreferences] and runs
 * the [transformer] on that copy.
 *
 * @param transformer suspension lambda to allow mutation of the newly created [MutablePreferences]
 *
 * @return the new [MutablePreferences] holding the copied map
 */
suspend fun MutablePreferences.copyPreferences(
    transformer: suspend MutablePreferences.() -> Unit
): MutablePreferences {
    // The copy is a fresh LinkedHashMap in the source map's iteration order, so the transformer's
    // edits leave this instance's map untouched.
    return MutablePreferences(
        LinkedHashMap(Collections.unmodifiableMap(preferencesMap)),
        false
    ).apply {
        transformer()
    }
}
