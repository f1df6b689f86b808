// Stand-in for a Play Billing internal list-source type.
package com.google.android.gms.internal.play_billing

class B_2
