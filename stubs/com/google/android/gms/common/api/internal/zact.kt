// Stand-in for Play services' sign-in coordinator (zact).
package com.google.android.gms.common.api.internal

import apimanager.ServiceConnectionHelper
import signinapi.ClientBuilder
import signinapi.SignInClient

class zact(@JvmField val o: Set<*>?, @JvmField val q: SignInClient, @JvmField val r: ServiceConnectionHelper) {
    companion object {
        @JvmField val s = ClientBuilder()
    }
}
