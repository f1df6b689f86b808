// Stand-in for Play services' SafeParcel reader: an object header, then fields each led by an int
// header whose low 16 bits are the field id and whose high 16 bits are the size (0xFFFF: the size
// follows as the next int).
package com.google.android.gms.internal.auth;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class o_2 {
    public static class ParseException extends RuntimeException {
        public ParseException(String message, Parcel p) {
            super(message + " Parcel: pos=" + p.dataPosition() + " size=" + p.dataSize());
        }
    }

    /** Reads the object header; returns the position where the object ends. */
    public static int R(Parcel p) {
        int h = p.readInt();
        int size = N(p, h);
        int pos = p.dataPosition();
        if ((h & 0xFFFF) != 0x4F45) {
            throw new ParseException("Expected object header. Got 0x" + Integer.toHexString(h), p);
        }
        int end = pos + size;
        if (end < pos || end > p.dataSize()) {
            throw new ParseException("Size read is invalid start=" + pos + " end=" + end, p);
        }
        return end;
    }

    public static int N(Parcel p, int h) {
        return (h & 0xFFFF0000) == 0xFFFF0000 ? p.readInt() : h >>> 16;
    }

    public static void P(Parcel p, int h) {
        int size = N(p, h);
        p.setDataPosition(p.dataPosition() + size);
    }

    public static void T(Parcel p, int size, int expected) {
        if (size != expected) {
            throw new ParseException("Expected size " + expected + " got " + size + " (0x" + Integer.toHexString(size) + ")", p);
        }
    }

    private static void fixed(Parcel p, int h, int expected) {
        T(p, N(p, h), expected);
    }

    public static int K(Parcel p, int h) {
        fixed(p, h, 4);
        return p.readInt();
    }

    public static boolean E(Parcel p, int h) {
        fixed(p, h, 4);
        return p.readInt() != 0;
    }

    public static byte F(Parcel p, int h) {
        fixed(p, h, 4);
        return (byte) p.readInt();
    }

    public static float H(Parcel p, int h) {
        fixed(p, h, 4);
        return p.readFloat();
    }

    public static long L(Parcel p, int h) {
        fixed(p, h, 8);
        return p.readLong();
    }

    public static double G(Parcel p, int h) {
        fixed(p, h, 8);
        return p.readDouble();
    }

    public static Long M(Parcel p, int h) {
        int size = N(p, h);
        if (size == 0) {
            return null;
        }
        T(p, size, 8);
        return p.readLong();
    }

    public static Float I(Parcel p, int h) {
        int size = N(p, h);
        if (size == 0) {
            return null;
        }
        T(p, size, 4);
        return p.readFloat();
    }

    private interface Read {
        Object from(Parcel p);
    }

    private static Object variable(Parcel p, int h, Read read) {
        int size = N(p, h);
        int pos = p.dataPosition();
        if (size == 0) {
            return null;
        }
        Object value = read.from(p);
        p.setDataPosition(pos + size);
        return value;
    }

    public static IBinder J(Parcel p, int h) {
        return (IBinder) variable(p, h, Parcel::readStrongBinder);
    }

    public static String t(Parcel p, int h) {
        return (String) variable(p, h, Parcel::readString);
    }

    public static Bundle p(Parcel p, int h) {
        return (Bundle) variable(p, h, Parcel::readBundle);
    }

    public static int[] r(Parcel p, int h) {
        return (int[]) variable(p, h, Parcel::createIntArray);
    }

    public static byte[] q(Parcel p, int h) {
        return (byte[]) variable(p, h, Parcel::createByteArray);
    }

    public static Object s(Parcel p, int h, Parcelable.Creator c) {
        return variable(p, h, c::createFromParcel);
    }

    public static Object[] v(Parcel p, int h, Parcelable.Creator c) {
        return (Object[]) variable(p, h, in -> in.createTypedArray(c));
    }

    public static ArrayList w(Parcel p, int h, Parcelable.Creator c) {
        return (ArrayList) variable(p, h, in -> in.createTypedArrayList(c));
    }

    public static void y(Parcel p, int end) {
        if (p.dataPosition() != end) {
            throw new ParseException("Overread allowed size end=" + end, p);
        }
    }

    /** The value of a finished future, waited for without giving in to interrupts. */
    public static Object z(Future f) throws ExecutionException {
        if (!f.isDone()) {
            throw new IllegalStateException("Future was expected to be done: " + f);
        }
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    return f.get();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
