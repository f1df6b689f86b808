// Stand-in for Play services' measurement internals: parcel helpers, install-referrer proxy, service lookup, bundle
// receiver, launch info and the flag snapshot.
package com.google.android.gms.internal.measurement

import analytics.AnalyticsHost
import analytics.ServiceClient
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.os.RemoteException
import binder.BaseProxy

object ParcelHelper {
    /** Writes 1 and the parcelable, or 0 for null. */
    @JvmStatic
    fun writeTypedObject(parcel: Parcel, value: Parcelable?) {
        if (value == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            value.writeToParcel(parcel, 0)
        }
    }

    @JvmStatic
    fun readTypedObject(parcel: Parcel, creator: Parcelable.Creator<*>): Any? = if (parcel.readInt() == 0) null else creator.createFromParcel(parcel)
}

interface InstallReferrerService

/** Client side of the Play Store's install-referrer service. */
class InstallReferrerServiceProxy(remote: IBinder) : BaseProxy(remote, "com.google.android.finsky.externalreferrer.IGetInstallReferrerService"), InstallReferrerService

object ServiceLookup {
    @JvmStatic
    fun serviceClient(host: AnalyticsHost): ServiceClient {
        AnalyticsHost.checkSetUp(host.serviceClient)
        return host.getServiceClient()
    }
}

interface BundleReceiver {
    @Throws(RemoteException::class)
    fun receive(bundle: Bundle?)
}

/** Launch info: the launch bundle and the origin. */
class LaunchInfo(@JvmField val launchBundle: Bundle?, @JvmField val origin: String?)

object MeasurementFlags {
    /** Loads the measurement flag snapshot; the stand-in has none to load. */
    @JvmStatic
    fun load() {}
}
