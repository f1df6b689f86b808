package dispatch

import scheduling.TaskDispatcher
import java.util.concurrent.ConcurrentLinkedQueue

/** Tasks of a limited-parallelism dispatcher, taken one by one by its workers. */
class LimitedQueue(@JvmField val dispatcher: TaskDispatcher) {
    /**
     * A concurrent queue, so several workers may poll at once and each task goes to only one of
     * them.
     */
    @JvmField val tasks = ConcurrentLinkedQueue<Runnable>()

    /** The next task; null when the queue is empty. */
    fun nextTask(): Runnable? = tasks.poll()
}
