/*
 * Mutable circle settings in public fields; until assigned, numbers are zero, flags false and
 * references null.
 */
package model;

import com.google.android.gms.maps.model.LatLng;
import java.util.List;

/** Circle options, set field by field. */
public final class HeatmapOptions {
    public LatLng center;
    public double radius;
    public float strokeWidth, zIndex;
    public int strokeColor, fillColor;
    public boolean visible, clickable;
    public List strokePattern;
}
