// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInAccount.
package com.google.android.gms.auth.api.signin

/** A signed-in account, as [data] saved by the sign-in storage. */
class GoogleSignInAccount(@JvmField val data: String)
