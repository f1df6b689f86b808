// Stand-in for Maps' GoogleMapOptions: the map's options, set field by field.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class GoogleMapOptions {
    public Boolean zOrderOnTop, useViewLifecycle, zoomControls, compass, scrollGestures, zoomGestures, tiltGestures,
            rotateGestures, liteMode, mapToolbar, ambient, scrollDuringRotateOrZoom;
    public int mapType;
    public CameraPosition camera;
    public Float minZoom, maxZoom;
    public LatLngBounds latLngBounds;
    public Integer backgroundColor;
    public String mapId;

    /**
     * The argument is ignored; Play services' public constructor takes no argument.
     */
    public GoogleMapOptions(int unused) {
    }
}
