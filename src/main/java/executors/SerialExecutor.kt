package executors

import java.util.logging.Logger

/** Runs queued tasks one at a time; state 1 IDLE, 2 QUEUING, 3 QUEUED, 4 RUNNING. */
class SerialExecutor {
    @JvmField val queue: java.util.Deque<Runnable> = java.util.ArrayDeque()
    /**
     * Starts at 1, IDLE, with an empty queue.
     */
    @JvmField var state = 1
    @JvmField var runCount = 0L

    companion object {
        @JvmField val logger: Logger = Logger.getLogger(SerialExecutor::class.java.name)
    }
}
