// Stand-in for the Play services sign-in service proxy and, as SignInService, the service it calls.
package com.google.android.gms.internal.auth

import android.accounts.Account
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import binder.BaseProxy

class SignInServiceProxy(remote: IBinder) : BaseProxy(remote, DESCRIPTOR) {
    companion object {
        const val DESCRIPTOR = "auth.SignInService"
    }
}

/** Records each call: code, callback binder, account, account type, options. */
class SignInService : Binder() {
    @JvmField
    val received = ArrayList<List<Any?>>()

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        data.enforceInterface(SignInServiceProxy.DESCRIPTOR)
        val callback = data.readStrongBinder()
        val account = if (data.readInt() == 0) null else Account.CREATOR.createFromParcel(data)
        val accountType = data.readString()
        val options = if (data.readInt() == 0) null else Bundle.CREATOR.createFromParcel(data)
        received.add(listOf(code, callback, account, accountType, options))
        reply?.writeNoException()
        return true
    }
}
