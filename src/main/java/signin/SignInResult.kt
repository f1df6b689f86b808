package signin

import connection.ConnectionResult
import parcel.creators.AuthParams

/** The sign-in service's answer. */
class SignInResult(@JvmField val connectionResult: ConnectionResult, @JvmField val response: AuthParams?)
