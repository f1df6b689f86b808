package coroutines

import contexts.EmptyContext

/** Handles exceptions that escape coroutine tasks. */
object ExceptionHandlers {
    /** Hands [t] to the current thread's uncaught-exception handler; never throws. */
    @JvmStatic fun handle(context: EmptyContext, t: Throwable) {
        val thread = Thread.currentThread()
        // Anything the handler throws is dropped here, so handle never throws.
        runCatching { thread.uncaughtExceptionHandler.uncaughtException(thread, t) }
    }
}
