package extras

/** Values handed to a view-model factory, by key. */
abstract class Extras {
    @JvmField
    val map: MutableMap<Any?, Any?> = LinkedHashMap()
}

/** Extras that start as a copy of [initial]. */
class MutableExtras(initial: Extras?) : Extras() {
    init {
        // Entries are copied once; later changes to initial do not reach this map.
        if (initial != null) map.putAll(initial.map)
    }
}
