// Stand-in for Play services' GoogleApiActivity (starts a connection resolution for an API client).
package com.google.android.gms.common.api

import android.app.Activity

/**
 * Empty, so unlike Play services it starts no resolution.
 */
class GoogleApiActivity : Activity()
