package typeinfo

/** A type reference as the view-model store takes it. */
typealias TypeRef = kotlin.reflect.KClass<*>
