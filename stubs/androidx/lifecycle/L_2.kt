// Stand-in for androidx.lifecycle.ViewModelProvider.Factory.
package androidx.lifecycle

import extras.Extras
import typeinfo.TypeRef

/** Makes view models; each create form falls back to the older one, the oldest uses the no-argument constructor. */
interface L_2 {
    fun j(type: TypeRef, extras: Extras): K_2 = d(type.java, extras)

    fun d(type: Class<*>, extras: Extras): K_2 = b(type)

    fun b(type: Class<*>): K_2 = type.getDeclaredConstructor().newInstance() as K_2
}
