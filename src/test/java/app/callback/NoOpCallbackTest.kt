/*
 * Checks that NoOpCallback's attach and detach hooks leave all four PluginState fields as they
 * were set.
 */
package app.callback

import app.platform.PluginState
import org.junit.Assert.assertEquals
import org.junit.Test

class NoOpCallbackTest {
    @Test
    fun hooksLeaveTheStateAsItWas() {
        // The null tertiary also catches a hook that fills empty fields.
        val state = PluginState(3, false).apply { primary = "p"; secondary = 2; tertiary = null }
        NoOpCallback().onPluginAttached(state)
        NoOpCallback().onPluginDetached(state)
        assertEquals(listOf(3, "p", 2, null), listOf(state.kind, state.primary, state.secondary, state.tertiary))
    }
}
