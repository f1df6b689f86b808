package app.prefs

/**
 * Runs [transform] on these preferences and marks the preferences it returns as frozen.
 */
suspend fun MutablePreferences.editPreferences(
    transform: suspend MutablePreferences.() -> MutablePreferences
): MutablePreferences {
    // Only the instance the lambda returns is frozen, and that need not be this receiver.
    val transformed = transform()
    transformed.frozen.set(true)
    return transformed
}
