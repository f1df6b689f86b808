// Stand-in for Play Billing's internal immutable list.
package com.google.android.gms.internal.play_billing

class ImmutableList private constructor() : AbstractList<Any?>() {
    /**
     * Always empty; Play Billing's list holds the elements it is built from.
     */
    override val size get() = 0

    override fun get(index: Int): Any? = throw IndexOutOfBoundsException("Index: $index")

    companion object {
        @JvmField val EMPTY = ImmutableList()
    }
}
