// Stand-in for Maps' CameraPosition, LatLng, LatLngBounds and StreetViewPanoramaCamera.
package com.google.android.gms.maps.model

import app.map.parcel.MapParcelCreator

class CameraPosition(@JvmField val target: LatLng?, @JvmField val zoom: Float, @JvmField val tilt: Float, @JvmField val bearing: Float) {
    companion object {
        @JvmField val CREATOR = MapParcelCreator(5)
    }
}

class LatLngBounds(@JvmField val southwest: LatLng?, @JvmField val northeast: LatLng?) {
    companion object {
        @JvmField val CREATOR = MapParcelCreator(13)
    }
}

/**
 * Stored as given, unlike Maps' LatLng, which clamps latitude and wraps longitude.
 */
class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double) {
    companion object {
        @JvmField val CREATOR = MapParcelCreator(14)
    }
}

class StreetViewPanoramaCamera(@JvmField val zoom: Float, @JvmField val tilt: Float, @JvmField val bearing: Float)
