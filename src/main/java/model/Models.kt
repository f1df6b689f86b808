package model

import android.os.IBinder
import app.map.parcel.MapParcelCreator
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import wrapper.ObjectWrapperInterface

/** A stroke style: width, start and end colours, visibility and a stamp. */
class StreetViewOptions(
    @JvmField val width: Float, @JvmField val startColor: Int, @JvmField val endColor: Int,
    @JvmField val visible: Boolean, @JvmField val stamp: TileOverlayHolder?,
) {
    companion object {
        /**
         * Each type here is read by MapParcelCreator with its own number: 6, 7, 11, 17, 20 and 22.
         */
        @JvmField val CREATOR = MapParcelCreator(6)
    }
}

/** A style span: a stroke style over a number of segments. */
class CircleOptions(@JvmField val style: StreetViewOptions?, @JvmField val segments: Double) {
    companion object {
        /**
         * Number 7 differs from StreetViewOptions' 6, so a span and its style are read by separate
         * creators.
         */
        @JvmField val CREATOR = MapParcelCreator(7)
    }
}

/** The visible region: its four corners and bounds. */
class LatLngQuad(
    @JvmField val nearLeft: LatLng?, @JvmField val nearRight: LatLng?, @JvmField val farLeft: LatLng?,
    @JvmField val farRight: LatLng?, @JvmField val bounds: LatLngBounds?,
)

/** A line cap: its type, optional icon and reference width. */
class Cap(@JvmField val type: Int, @JvmField val icon: BitmapDescriptor?, @JvmField val refWidth: Float?) {
    companion object {
        @JvmField val CREATOR = MapParcelCreator(11)
    }
}

/** A bitmap held by the wrapper that stands for it. */
class BitmapDescriptor(@JvmField val wrapper: ObjectWrapperInterface)

/** A map style (JSON). */
class StringWrapper(@JvmField val value: String?)

/** An item of a stroke pattern: type and optional length. */
class PatternItem(@JvmField val type: Int, @JvmField val length: Float?) {
    companion object {
        @JvmField val CREATOR = MapParcelCreator(17)
    }
}

/** A point of interest: position, title and snippet. */
class InfoWindowData(@JvmField val position: LatLng?, @JvmField val title: String?, @JvmField val snippet: String?)

/** Polyline options: points, stroke, caps, joints, pattern and style spans. */
class PolylineOptions(
    @JvmField val points: List<*>?, @JvmField val width: Float, @JvmField val color: Int, @JvmField val zIndex: Float,
    @JvmField val visible: Boolean, @JvmField val geodesic: Boolean, @JvmField val clickable: Boolean,
    @JvmField val startCap: Cap?, @JvmField val endCap: Cap?, @JvmField val jointType: Int,
    @JvmField val pattern: List<*>?, @JvmField val spans: List<*>?,
)

/** A stamp style: the binder of its bitmap. */
class TileOverlayHolder(@JvmField val binder: IBinder?) {
    companion object {
        /**
         * Creator 20 reads this holder, which is the type of StreetViewOptions' stamp.
         */
        @JvmField val CREATOR = MapParcelCreator(20)
    }
}

/** A Street View link: the panorama it leads to and its bearing. */
class StreetViewPanoramaLink(@JvmField val panoId: String?, @JvmField val bearing: Float) {
    companion object {
        /**
         * Creator 22 reads a single link; StreetViewPanoramaLocation holds an array of them.
         */
        @JvmField val CREATOR = MapParcelCreator(22)
    }
}

/** A Street View location: its links, position and panorama id. */
class StreetViewPanoramaLocation(
    @JvmField val links: Array<StreetViewPanoramaLink?>?, @JvmField val position: LatLng?, @JvmField val panoId: String?,
)

/** Two floats (a panorama orientation: tilt and bearing). */
class FloatPair(@JvmField val first: Float, @JvmField val second: Float)
