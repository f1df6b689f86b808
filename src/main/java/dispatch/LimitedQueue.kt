package dispatch

import scheduling.TaskDispatcher
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicInteger

/** Tasks of a limited-parallelism dispatcher; [workers] counts the worker slots taken. */
class LimitedQueue(@JvmField val dispatcher: TaskDispatcher) {
    @JvmField val tasks = ConcurrentLinkedQueue<Runnable>()
    @JvmField val workers = AtomicInteger()

    /** The next task; null only when the queue stays empty after the caller gives up its slot. */
    fun nextTask(): Runnable? {
        while (true) {
            tasks.poll()?.let { return it }
            workers.decrementAndGet()
            if (tasks.isEmpty()) return null
            workers.incrementAndGet()
        }
    }
}
