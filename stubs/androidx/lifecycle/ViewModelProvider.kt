// Stand-in for androidx.lifecycle.ViewModelProvider.Factory.
package androidx.lifecycle

import extras.Extras
import kotlin.reflect.KClass

class ViewModelProvider {
    /** Makes view models; each create form falls back to the older one, the oldest uses the no-argument constructor. */
    interface Factory {
        fun create(type: KClass<*>, extras: Extras): ViewModel = create(type.java, extras)

        fun create(type: Class<*>, extras: Extras): ViewModel = create(type)

        /**
         * Androidx's default throws UnsupportedOperationException here instead.
         */
        fun create(type: Class<*>): ViewModel = type.getDeclaredConstructor().newInstance() as ViewModel
    }
}
