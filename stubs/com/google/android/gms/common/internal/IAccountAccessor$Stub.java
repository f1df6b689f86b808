// Stand-in for Play services' IAccountAccessor.Stub: the account accessor behind a binder.
package com.google.android.gms.common.internal;

import android.os.IBinder;
import android.os.IInterface;

import apicommon.AccountAccessor;
import binder.BaseProxy;

public final class IAccountAccessor$Stub {
    static final String DESCRIPTOR = "com.google.android.gms.common.internal.IAccountAccessor";

    /** The accessor behind a binder: the local one if it lives here, else a proxy to it; null for null. */
    public static AccountAccessor asInterface(IBinder b) {
        if (b == null) {
            return null;
        }
        IInterface local = b.queryLocalInterface(DESCRIPTOR);
        if (local instanceof AccountAccessor) {
            return (AccountAccessor) local;
        }
        return new Proxy(b);
    }

    static final class Proxy extends BaseProxy implements AccountAccessor {
        Proxy(IBinder remote) {
            super(remote, DESCRIPTOR);
        }
    }
}
