package wrapper

import android.os.IInterface

/** The binder interface of an object wrapper (IObjectWrapper). */
interface ObjectWrapperInterface : IInterface
