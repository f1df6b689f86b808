// Stand-in for Play services' LifecycleCallback (a callback on an activity's lifecycle fragment).
package com.google.android.gms.common.api.internal

import android.app.Activity

open class LifecycleCallback(@JvmField val fragment: Any?, private val activity: Activity) {
    fun getActivity(): Activity = activity
}
