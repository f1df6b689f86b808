// Stand-in for Play services' sign-in coordinator (zact).
package com.google.android.gms.common.api.internal

import apimanager.ServiceConnectionHelper
import signinapi.SignInClient

class zact(@JvmField val scopes: Set<*>?, @JvmField val signInClient: SignInClient, @JvmField val connectionHelper: ServiceConnectionHelper)
