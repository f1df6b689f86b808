// Stand-in for the Play services auth client bound to the sign-in service.
package com.google.android.gms.internal.auth

import gmsinternal.BaseClient

class J0_2(service: M0_2?) : BaseClient(service)
