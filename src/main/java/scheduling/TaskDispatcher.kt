package scheduling

import dispatch.LimitedQueue
import java.util.concurrent.Executor

/** Hands the workers of limited queues to the underlying [executor]. */
class TaskDispatcher(private val executor: Executor) {
    /**
     * The executor picks the thread; execute may throw RejectedExecutionException if it refuses
     * the task.
     */
    fun dispatch(queue: LimitedQueue, task: Runnable) = executor.execute(task)
}
