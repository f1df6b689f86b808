package contexts

/** The empty coroutine context. */
object EmptyContext
