// Stand-in for Play services' IObjectWrapper.Stub: the binder side of an object wrapper.
package com.google.android.gms.dynamic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import binder.BaseProxy;
import wrapper.ObjectWrapperInterface;

public abstract class IObjectWrapper$Stub extends Binder implements ObjectWrapperInterface {
    static final String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

    public IObjectWrapper$Stub() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /** The wrapper behind a binder: the local one if it lives here, else a proxy to it; null for null. */
    public static ObjectWrapperInterface asInterface(IBinder b) {
        if (b == null) {
            return null;
        }
        IInterface local = b.queryLocalInterface(DESCRIPTOR);
        if (local instanceof ObjectWrapperInterface) {
            return (ObjectWrapperInterface) local;
        }
        return new Proxy(b);
    }

    static final class Proxy extends BaseProxy implements ObjectWrapperInterface {
        Proxy(IBinder remote) {
            super(remote, DESCRIPTOR);
        }
    }
}
