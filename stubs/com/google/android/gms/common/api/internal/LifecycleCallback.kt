// Stand-in for Play services' LifecycleCallback (a callback on an activity's lifecycle fragment).
package com.google.android.gms.common.api.internal

import android.app.Activity

open class LifecycleCallback(@JvmField val p: Any?, private val activity: Activity) {
    fun a(): Activity = activity
}
