// Stand-in for a Play services multi-kind callback (kind 11: a connection-failure update finished).
package com.google.android.gms.internal.measurement

class G1_2(@JvmField val arg0: Any?, @JvmField val arg1: Any?, @JvmField val kind: Int, flag: Boolean) : Runnable {
    override fun run() {
    }
}
