// Stand-in for Play Billing's internal holder of the shared list source.
package com.google.android.gms.internal.play_billing

object E_2 {
    @JvmField val q = B_2()
}
