package signin

import connection.AccountTarget
import parcel.creators.AuthParams

/** The sign-in service's answer. */
class SignInResult(@JvmField val connectionResult: AccountTarget, @JvmField val response: AuthParams?)
