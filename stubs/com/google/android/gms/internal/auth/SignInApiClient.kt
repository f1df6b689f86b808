// Stand-in for the Play services auth API client handed to the account-call constructor.
package com.google.android.gms.internal.auth

class SignInApiClient
