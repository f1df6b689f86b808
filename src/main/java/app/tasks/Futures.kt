package app.tasks

import futures.FailureAccess
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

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

    /**
     * Done only once value is non-null, so a null result would leave the future never done.
     */
    override fun isDone() = value != null

    /**
     * A stored failure is rethrown wrapped in ExecutionException, as Future.get requires.
     */
    override fun get(): Any? = value.let { if (it is FailureHolder) throw ExecutionException(it.exception) else it }

    /**
     * Never waits: before completion it returns null at once, whatever the timeout.
     */
    override fun get(timeout: Long, unit: TimeUnit): Any? = get()
}
