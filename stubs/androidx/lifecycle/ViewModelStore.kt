// Stand-in for androidx.lifecycle.ViewModelStore.
package androidx.lifecycle

/** View models by key. */
class ViewModelStore {
    /**
     * A bare map: putting a model here never clears the one it replaces, unlike androidx.
     */
    @JvmField
    val map: MutableMap<String, ViewModel> = LinkedHashMap()
}
