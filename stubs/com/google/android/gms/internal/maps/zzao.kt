// Stand-in for Maps' tile-provider delegate lookup (ITileProviderDelegate.Stub.asInterface).
package com.google.android.gms.internal.maps

import android.os.IBinder
import android.os.IInterface
import binder.BaseProxy

object zzao {
    private const val DESCRIPTOR = "com.google.android.gms.maps.model.internal.ITileProviderDelegate"

    /** The provider behind a binder: the local one if it lives here, else a proxy to it; null for null. */
    @JvmStatic
    fun zzc(b: IBinder?): IInterface? = b?.let { it.queryLocalInterface(DESCRIPTOR) ?: BaseProxy(it, DESCRIPTOR) }
}
