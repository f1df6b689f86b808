package parcel.creators

import android.os.IBinder
import connection.AccountTarget

/** The sign-in service's account-resolution response. */
class AuthParams(
    @JvmField val version: Int,
    @JvmField val accessorBinder: IBinder?,
    @JvmField val connectionResult: AccountTarget?,
    @JvmField val saveDefaultAccount: Boolean,
    @JvmField val fromCrossClientAuth: Boolean
)
