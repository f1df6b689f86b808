package factories

/** Default factory of a component (19: Flutter JNI, 20: system loader). */
class DefaultFactory(kind: Int)
