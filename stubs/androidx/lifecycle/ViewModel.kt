// Stand-in for androidx.lifecycle.ViewModel.
package androidx.lifecycle

/** A view model; [clear] clears it when the store replaces it. */
abstract class ViewModel {
    @JvmField
    var cleared = false

    /**
     * Only sets the flag; androidx also calls onCleared().
     */
    fun clear() {
        cleared = true
    }
}
