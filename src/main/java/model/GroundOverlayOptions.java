package model;

import android.os.IInterface;

/** Tile-overlay options, set field by field. */
public final class GroundOverlayOptions {
    public IInterface provider;
    public boolean visible, fadeIn;
    public float zIndex, transparency;

    /**
     * The int argument is ignored; every field starts at its Java default: null, false or 0.
     */
    public GroundOverlayOptions(int unused) {
    }
}
