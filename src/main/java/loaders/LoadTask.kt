package loaders

import loading.AsyncLoader
import java.util.concurrent.atomic.AtomicBoolean

/** One load of [loader], done by [job]; status 1 waiting, 2 running, 3 finished. */
class LoadTask(@JvmField val loader: AsyncLoader, @JvmField val job: Runnable) {
    @JvmField val cancelled = AtomicBoolean()
    /**
     * Starts waiting (1); AsyncLoader sets running (2) before it executes job.
     */
    @JvmField var status = 1
}
