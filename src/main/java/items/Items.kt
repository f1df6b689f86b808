package items

import parcel.creators.ParcelCreator

/** A versioned string-to-int table (tag 10). */
class IndexedValue(@JvmField val version: Int, @JvmField val itemList: ItemList?)

/** The table's rows, of NamedCount (tag 11). */
class ItemList(@JvmField val version: Int, @JvmField val counts: List<*>?) {
    companion object {
        /**
         * ItemList and NamedCount each have their own creator tag, 11 and 12, as the class
         * comments state.
         */
        @JvmField val CREATOR = ParcelCreator(11)
    }
}

/** One row: a name and its int (tag 12; field 2 name, field 3 count). */
class NamedCount(@JvmField val version: Int, @JvmField val count: Int, @JvmField val name: String?) {
    companion object {
        @JvmField val CREATOR = ParcelCreator(12)
    }
}
