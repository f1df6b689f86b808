// Stand-in for Play services' measurement service binder: it hands calls to its ServiceHandler.
package com.google.android.gms.measurement.internal

import analytics.ServiceHandler

class zzic(@JvmField val serviceHandler: ServiceHandler)
