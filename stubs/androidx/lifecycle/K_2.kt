// Stand-in for androidx.lifecycle.ViewModel.
package androidx.lifecycle

/** A view model; [a] clears it when the store replaces it. */
abstract class K_2 {
    @JvmField
    var cleared = false

    fun a() {
        cleared = true
    }
}
