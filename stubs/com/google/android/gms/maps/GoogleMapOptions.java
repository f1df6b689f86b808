// Stand-in for Maps' GoogleMapOptions: the map's options, set field by field.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class GoogleMapOptions {
    public Boolean p, q, t, u, v, w, x, y, z, A, B, F;
    public int r;
    public CameraPosition s;
    public Float C, D;
    public LatLngBounds E_3;
    public Integer G;
    public String H;

    public GoogleMapOptions(int unused) {
    }
}
