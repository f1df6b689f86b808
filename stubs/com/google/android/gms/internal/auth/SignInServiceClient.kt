// Stand-in for the Play services auth client bound to the sign-in service.
package com.google.android.gms.internal.auth

import gmsinternal.BaseClient

class SignInServiceClient(service: SignInServiceProxy?) : BaseClient(service)
