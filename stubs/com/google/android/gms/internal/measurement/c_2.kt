// Stand-in for a Play services measurement value that is copied deeply.
package com.google.android.gms.internal.measurement

class c_2 : Cloneable {
    @JvmField
    var a = HashMap<String, Any?>()

    public override fun clone(): Any = c_2().also { it.a = HashMap(a) }
}
