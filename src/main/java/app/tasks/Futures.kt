package app.tasks

import futures.FailureAccess
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/** A future whose outcome MultiTaskRunner kind 0 delivers. */
interface ObservableResult : Future<Any?>

/** Marker: the future's [BaseFuture.value] may be read directly. */
interface ReliableFuture : ObservableResult

/** A failure kept as a future's value. */
class FailureHolder(@JvmField val exception: Throwable)

/** A future completed by setting [value]: the result, or a [FailureHolder] on failure; null while running. */
abstract class BaseFuture : FailureAccess(), ObservableResult {
    @Volatile @JvmField var value: Any? = null

    override fun cancel(mayInterruptIfRunning: Boolean) = false

    override fun isCancelled() = false

    override fun isDone() = value != null

    override fun get(): Any? = get(Long.MAX_VALUE, TimeUnit.NANOSECONDS)

    override fun get(timeout: Long, unit: TimeUnit): Any? {
        val end = System.nanoTime() + unit.toNanos(timeout)
        while (!isDone) {
            if (System.nanoTime() - end > 0) throw TimeoutException()
            Thread.sleep(1)
        }
        val result = value
        if (result is FailureHolder) throw ExecutionException(result.exception)
        return result
    }
}
