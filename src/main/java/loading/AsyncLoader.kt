package loading

import androidx.lifecycle.LiveData
import java.util.concurrent.Executor
import loaders.LoadTask

/** Loads on [executor] and publishes the current task's result to [liveData]. */
class AsyncLoader(private val executor: Executor) {
    @JvmField var currentTask: LoadTask? = null
    @JvmField var cancellingTask: LoadTask? = null
    @JvmField var abandoned = false
    @JvmField var liveData: LiveData? = null

    /** Starts the waiting current task unless a cancelled one is still finishing. */
    fun executePendingTask() {
        val task = currentTask ?: return
        // Only one task runs at a time: a task still being cancelled must finish first.
        if (cancellingTask == null && task.status == 1) {
            // Status changes before execute, so the same task is never submitted twice.
            task.status = 2
            executor.execute(task.job)
        }
    }
}
