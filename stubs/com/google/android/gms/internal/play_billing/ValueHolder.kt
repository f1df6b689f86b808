// Stand-in for a Play billing to-string list node: a value and the next node.
package com.google.android.gms.internal.play_billing

class ValueHolder {
    @JvmField
    var value: Any? = null

    @JvmField
    var next: ValueHolder? = null
}
