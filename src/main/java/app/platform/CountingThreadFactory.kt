package app.platform

import java.util.concurrent.ThreadFactory

/** Makes threads named "flutter-worker-N", counting N up in [threadCount]. */
class CountingThreadFactory : ThreadFactory {
    @JvmField
    var threadCount: Int = 0

    /**
     * Post-increment: the first thread is flutter-worker-0, the next flutter-worker-1.
     */
    override fun newThread(runnable: Runnable): Thread = Thread(runnable, "flutter-worker-" + threadCount++)
}
