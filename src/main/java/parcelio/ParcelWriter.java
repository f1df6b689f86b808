/*
 * Writes fields in the SafeParcel layout: each field starts with an int whose low 16 bits are its
 * id, and whose high 16 bits hold either its byte size or all ones, in which case the size follows
 * in a second int. Variable-length values reserve that second int with beginObjectHeader, write
 * their payload, then have finishObjectHeader patch in the real size. The two calls must be paired
 * on the same Parcel.
 */
package parcelio;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/** Writes the SafeParcel layout that o_2 reads: an object header, then numbered fields. */
public final class ParcelWriter {
    /** Writes a header with a size placeholder; returns where the payload starts. */
    public static int beginObjectHeader(Parcel p, int id) {
        p.writeInt(0xFFFF0000 | id);
        p.writeInt(0);
        return p.dataPosition();
    }

    /** Fills in the size of the field or object that began at start. */
    public static void finishObjectHeader(Parcel p, int start) {
        int end = p.dataPosition();
        // start - 4 is the placeholder that beginObjectHeader wrote, so start must come from that
        // call; for example, start 8 and end 20 store 12 at position 4, then the cursor returns to
        // 20 for the next field.
        p.setDataPosition(start - 4);
        p.writeInt(end - start);
        p.setDataPosition(end);
    }

    public static void writeHeader(Parcel p, int id, int size) {
        // Sizes below 0xFFFF fit in the header's high half: id 2 with size 4 packs to 0x00040002.
        // Larger sizes take the long form, because an all-ones high half marks it.
        if (size >= 0xFFFF) {
            p.writeInt(0xFFFF0000 | id);
            p.writeInt(size);
        } else {
            p.writeInt((size << 16) | id);
        }
    }

    public static void writeString(Parcel p, int id, String v, boolean writeNull) {
        if (v == null) {
            if (writeNull) {
                // With writeNull a null becomes a zero-size field; without it the field is left
                // out entirely.
                writeHeader(p, id, 0);
            }
            return;
        }
        int start = beginObjectHeader(p, id);
        p.writeString(v);
        finishObjectHeader(p, start);
    }

    public static void writeBinder(Parcel p, int id, IBinder b) {
        if (b != null) {
            int start = beginObjectHeader(p, id);
            p.writeStrongBinder(b);
            finishObjectHeader(p, start);
        }
    }

    public static void writeBundle(Parcel p, int id, Bundle b) {
        if (b != null) {
            int start = beginObjectHeader(p, id);
            p.writeBundle(b);
            finishObjectHeader(p, start);
        }
    }

    public static void writeParcelable(Parcel p, int id, Parcelable v, int flags, boolean writeNull) {
        if (v == null) {
            if (writeNull) {
                writeHeader(p, id, 0);
            }
            return;
        }
        int start = beginObjectHeader(p, id);
        v.writeToParcel(p, flags);
        finishObjectHeader(p, start);
    }

    public static void writeTypedArray(Parcel p, int id, Parcelable[] a, int flags) {
        if (a == null) {
            return;
        }
        int start = beginObjectHeader(p, id);
        // Each element is prefixed with 1 or 0, so null entries keep their slot in the count.
        p.writeInt(a.length);
        for (Parcelable v : a) {
            if (v == null) {
                p.writeInt(0);
            } else {
                p.writeInt(1);
                v.writeToParcel(p, flags);
            }
        }
        finishObjectHeader(p, start);
    }

    public static void writeStrongInterface(Parcel p, IInterface iface) {
        // No field header is written here: the binder, or null, goes straight into the parcel.
        p.writeStrongBinder(iface == null ? null : iface.asBinder());
    }
}
