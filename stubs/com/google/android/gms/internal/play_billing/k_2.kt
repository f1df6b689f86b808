// Stand-in for a Play billing to-string list node.
package com.google.android.gms.internal.play_billing

class k_2 {
    @JvmField
    var a: Any? = null

    @JvmField
    var b: k_2? = null
}
