// Stand-in for Play services' ObjectWrapper: a binder that carries a local object.
package com.google.android.gms.dynamic;

import wrapper.ObjectWrapperInterface;

public final class ObjectWrapper extends IObjectWrapper$Stub {
    private final Object wrapped;

    public ObjectWrapper(Object wrapped) {
        this.wrapped = wrapped;
    }

    /** The object an ObjectWrapper holds. */
    public static Object unwrap(ObjectWrapperInterface w) {
        // Play services also unwraps other binders by reflection; this throws.
        if (!(w instanceof ObjectWrapper)) {
            throw new IllegalArgumentException("Not a local ObjectWrapper: " + w);
        }
        return ((ObjectWrapper) w).wrapped;
    }
}
