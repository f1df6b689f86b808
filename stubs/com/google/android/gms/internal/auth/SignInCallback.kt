// Stand-in for the Play services sign-in callback binder.
package com.google.android.gms.internal.auth

import android.os.Binder
import tasks.TaskSource

/** Callback handed to the sign-in service; carries the TaskSource of the call. */
class SignInCallback(@JvmField val source: TaskSource?) : Binder()
