// Stand-in for a Play services measurement value (a map of values) that is copied deeply.
package com.google.android.gms.internal.measurement

class MeasurementValue : Cloneable {
    @JvmField
    var values = HashMap<String, Any?>()

    public override fun clone(): Any = MeasurementValue().also { it.values = HashMap(values) }
}
