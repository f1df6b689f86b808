// Stand-in for Play services' measurement internals: parcel helpers, install-referrer proxy, service lookup, callbacks.
package com.google.android.gms.internal.measurement

import analytics.AnalyticsHost
import analytics.ServiceClient
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.os.RemoteException
import binder.BaseProxy

object F_2 {
    /** Writes 1 and the parcelable, or 0 for null. */
    @JvmStatic
    fun c(parcel: Parcel, value: Parcelable?) {
        if (value == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            value.writeToParcel(parcel, 0)
        }
    }

    @JvmStatic
    fun a(parcel: Parcel, creator: Parcelable.Creator<*>): Any? = if (parcel.readInt() == 0) null else creator.createFromParcel(parcel)
}

interface G_2

/** Client side of the Play Store's install-referrer service. */
class I_2(remote: IBinder) : BaseProxy(remote, "com.google.android.finsky.externalreferrer.IGetInstallReferrerService"), G_2

object O1_2 {
    @JvmStatic
    fun n(host: AnalyticsHost): ServiceClient {
        AnalyticsHost.checkSetUp(host.serviceClient)
        return host.getServiceClient()
    }
}

interface Q_2 {
    @Throws(RemoteException::class)
    fun l(bundle: Bundle?)
}

/** Launch info: the launch bundle and the origin. */
class Y_2(@JvmField val v: Bundle?, @JvmField val t: String?)

object Z3 {
    /** Loads the measurement flag snapshot; the stand-in has none to load. */
    @JvmStatic
    fun a() {}
}
