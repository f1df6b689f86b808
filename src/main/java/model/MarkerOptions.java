/*
 * Mutable marker settings in public fields that callers fill one by one. The constructor ignores
 * its argument and sets nothing, so every anchor, alpha and flag starts at zero or false.
 */
package model;

import android.view.View;
import com.google.android.gms.maps.model.LatLng;

/** Marker options, set field by field. */
public final class MarkerOptions {
    public LatLng position;
    public String title, snippet, contentDescription;
    public BitmapDescriptor icon;
    public float anchorU, anchorV, rotation, infoWindowAnchorU, infoWindowAnchorV, alpha, zIndex, altitude;
    public boolean draggable, visible, flat;
    public int markerType, collisionBehavior;
    public View iconView;

    public MarkerOptions(int unused) {
    }
}
