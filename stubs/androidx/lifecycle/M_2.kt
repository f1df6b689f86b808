// Stand-in for androidx.lifecycle.ViewModelStore.
package androidx.lifecycle

/** View models by key. */
class M_2 {
    @JvmField
    val a: MutableMap<String, K_2> = LinkedHashMap()
}
