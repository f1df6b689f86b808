/*
 * Checks that copying MutablePreferences leaves the source untouched and that editing freezes only
 * the returned result.
 */
package app.prefs

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class PreferencesTest {
    /**
     * Starts the block with no dispatcher and reads its result right away. This works only for
     * blocks that finish without suspending; otherwise result stays null and !! fails.
     */
    private fun <T> run(block: suspend () -> T): T {
        var result: Result<T>? = null
        block.startCoroutine(Continuation(EmptyCoroutineContext) { result = it })
        return result!!.getOrThrow()
    }

    @Test
    fun copyLeavesReceiverAndEditFreezesResult() {
        val source = MutablePreferences(linkedMapOf<Any, Any>("a" to 1), true)
        // The copy gets the edit while the source map stays {a=1}. The copy is not frozen.
        val copy = run { source.copyPreferences { preferencesMap["b"] = 2 } }
        assertEquals(mapOf("a" to 1), source.preferencesMap)
        assertEquals(mapOf("a" to 1, "b" to 2), copy.preferencesMap)
        assertFalse(copy.frozen.get())
        val other = MutablePreferences(linkedMapOf(), false)
        // editPreferences returns the block's result and freezes that result, not its receiver.
        assertSame(other, run { copy.editPreferences { other } })
        assertTrue(other.frozen.get())
        assertFalse(copy.frozen.get())
    }
}
