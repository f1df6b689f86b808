// Stand-in for the Play services auth parcel helper.
package com.google.android.gms.internal.auth;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelHelper {
    /** Writes 1 and the value, or 0 for null. */
    public static void writeTypedObject(Parcel p, Parcelable value) {
        if (value == null) {
            p.writeInt(0);
        } else {
            p.writeInt(1);
            value.writeToParcel(p, 0);
        }
    }
}
