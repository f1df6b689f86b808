/*
 * Exercises MultiTaskRunner in several roles under Robolectric: draining a serial queue,
 * delivering async loader results, reporting service connection and sign-in outcomes, replaying
 * values and lifecycle callbacks, resolving connection failures through UI, reporting billing
 * timeouts and delivering updates, and running a bounded batch worker. Most tests build a runner
 * from a target, an argument, an integer kind and a false flag, call run() on the test thread and
 * then check what the fakes recorded. Work posted to the paused main looper runs only at idle() or
 * runOneTask(). Assertions placed before and after those calls therefore separate immediate
 * effects from posted ones.
 */
package app.tasks

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageInstaller
import android.net.Uri
import android.os.Binder
import android.os.Bundle
import android.os.IInterface
import android.os.Looper
import androidx.lifecycle.LiveData
import apicommon.AccountAccessor
import apimanager.*
import callbacks.ListResponseListener
import callbacks.SkuResponseListener
import callbacks.StreetViewOptions
import client.ApiClient
import com.google.android.gms.common.api.GoogleApiActivity
import com.google.android.gms.common.api.internal.zact
import connection.AccountTarget
import connection.ServicesAvailability
import dispatch.LimitedQueue
import executors.SerialExecutor
import listeners.PurchaseUpdateListener
import loaders.LoadTask
import loading.AsyncLoader
import messages.ResponseCode
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import parcel.creators.AuthParams
import purchases.*
import scheduling.TaskDispatcher
import signin.SignInResult
import signinapi.SignInClient
import java.util.concurrent.FutureTask
import java.util.logging.Level
import java.util.logging.LogRecord

@RunWith(RobolectricTestRunner::class)
class MultiTaskRunnerTest {
    /**
     * Runs every task queued on the paused main looper, so posted LiveData deliveries and handler
     * messages take effect only at this point in a test.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun serialWorkerDrainsOneAtATime() {
        val executor = SerialExecutor()
        val worker = MultiTaskRunner(executor)
        val logged = mutableListOf<LogRecord>()
        val handler = object : java.util.logging.Handler() {
            override fun publish(r: LogRecord) { logged += r }
            override fun flush() {}
            override fun close() {}
        }
        val seen = mutableListOf<Any>()
        // Sets the interrupt flag for the tasks that follow. The last task later sees
        // isInterrupted as false, so the worker clears the flag between tasks. The
        // assertTrue(Thread.interrupted()) after run shows that the flag is restored on the
        // calling thread once the drain ends.
        executor.queue += Runnable { Thread.currentThread().interrupt() }
        // The exception from this task does not stop the drain. The worker logs it at SEVERE on
        // SerialExecutor.logger, where the temporary handler captures it.
        executor.queue += Runnable { throw IllegalStateException("boom") }
        // The custom toString lets the test check that, while this task runs, the worker's own
        // toString reports running=last.
        executor.queue += object : Runnable {
            override fun run() { seen += Thread.currentThread().isInterrupted; seen += worker.toString() }
            override fun toString() = "last"
        }
        SerialExecutor.logger.addHandler(handler)
        // The handler is removed in finally because the logger is static. If it were not removed,
        // a failing run would leave the handler attached for later tests.
        try { worker.run() } finally { SerialExecutor.logger.removeHandler(handler) }
        assertTrue(Thread.interrupted())
        assertEquals(listOf(false, "SequentialExecutorWorker{running=last}"), seen)
        assertEquals(listOf(Level.SEVERE to "boom"), logged.map { it.level to it.thrown.message })
        // One run() that drained three tasks leaves state at 1 and runCount at 1.
        assertEquals(listOf<Any>(1, 1L), listOf(executor.state, executor.runCount))
        assertEquals("SequentialExecutorWorker{state=IDLE}", worker.toString())
        // With the state forced to 4, a new worker runs nothing: seen keeps its two entries and
        // runCount stays 1. The first worker's toString now reports RUNNING, so its toString reads
        // the state it shares with the executor.
        executor.state = 4
        executor.queue += Runnable { seen += "second drain" }
        MultiTaskRunner(executor).run()
        assertEquals(listOf<Any>(2, 1L), listOf(seen.size, executor.runCount))
        assertEquals("SequentialExecutorWorker{state=RUNNING}", worker.toString())
    }

    @Test
    fun loaderPublishesOnlyTheCurrentResult() {
        val started = mutableListOf<Runnable>()
        // The loader is given a starter callback. started collects each job it is handed, so the
        // test can see which task gets launched next.
        val loader = AsyncLoader { started += it }
        val seen = mutableListOf<Any?>()
        loader.liveData = LiveData().apply { observers.add { seen += it } }
        fun task() = LoadTask(loader) {}
        // main is the loader's current task, so its result, the runner's second argument, reaches
        // the observer at once. currentTask is then cleared.
        val main = task().also { loader.currentTask = it }
        MultiTaskRunner(main, "main", 2, false).run()
        assertEquals(listOf("main"), seen)
        assertNull(loader.currentTask)
        val off = List(2) { task() }
        // On a background thread the deliveries are posted rather than made at once, so nothing
        // arrives before idle(). After idle only off1's result is published.
        Thread { off.forEachIndexed { i, t -> loader.currentTask = t; MultiTaskRunner(t, "off$i", 2, false).run() } }
            .apply { start(); join() }
        assertEquals(1, seen.size)
        idle()
        assertEquals(listOf("main", "off1"), seen)
        // One stale task is already cancelled and one is not. Each serves as cancellingTask while
        // a newer task is current.
        val stale = listOf(task().apply { cancelled.set(true) }, task())
        for (old in stale) {
            val next = task()
            loader.currentTask = next
            loader.cancellingTask = old
            // Running the cancelling task clears cancellingTask and hands the current task's job
            // to the starter. It publishes nothing, since seen is unchanged after the next idle.
            MultiTaskRunner(old, "stale", 2, false).run()
            assertNull(loader.cancellingTask)
            assertSame(next.job, started.last())
        }
        assertEquals(2, started.size)
        idle()
        assertEquals(listOf("main", "off1"), seen)
        // All five tasks end with status 3, whether or not their result was published.
        assertTrue((listOf(main) + off + stale).all { it.status == 3 })
    }

    /**
     * Fake client that records connect arguments and disconnects. When broker is false, connect
     * throws SecurityException, as a refused binding would.
     */
    private class FakeClient(val signIn: Boolean, val broker: Boolean = true) : ApiClient {
        val calls = mutableListOf<Any?>()
        override fun requiresSignIn() = signIn
        override fun connectRemoteService(accessor: AccountAccessor?, scopes: Set<*>?) {
            if (!broker) throw SecurityException()
            calls.add(listOf(accessor, scopes))
        }
        override fun getScopes() = setOf("own")
        override fun disconnect(reason: String) { calls += "disconnect" }
    }

    @Test
    fun connectionAndSignInResults() {
        val manager = ApiManager(Looper.getMainLooper())
        // Each helper gets a fresh ClientConnection under its key, so failure(key) can read back
        // the error code the runner stored.
        fun helper(client: ApiClient, key: String) =
            ServiceConnectionHelper(manager, key, client).also { manager.clients[key] = ClientConnection(0) }
        fun failure(key: String) = manager.clients[key]!!.failure?.errorCode
        val plain = FakeClient(false)
        val h1 = helper(plain, "a")
        // A client that needs no sign-in and gets code 0 connects with a null accessor and the
        // client's own scopes.
        MultiTaskRunner(h1, AccountTarget(0), 3, false).run()
        assertEquals(listOf(listOf(null, setOf("own"))), plain.calls)
        // A nonzero code, here 7, is stored as the connection's failure errorCode.
        MultiTaskRunner(h1, AccountTarget(7), 3, false).run()
        assertEquals(7, failure("a"))
        val refused = FakeClient(false, broker = false)
        // A SecurityException from connect leads to a disconnect and a stored failure code of 10.
        MultiTaskRunner(helper(refused, "b"), AccountTarget(0), 3, false).run()
        assertEquals(listOf("disconnect"), refused.calls)
        assertEquals(10, failure("b"))
        val signing = FakeClient(true)
        val h3 = helper(signing, "c")
        // A client that requires sign-in does not connect on code 0; it waits for the sign-in
        // stage.
        MultiTaskRunner(h3, AccountTarget(0), 3, false).run()
        assertTrue(signing.calls.isEmpty())
        val binder = Binder()
        // Runs the sign-in stage with scopes {"s"} and returns the SignInClient so the test can
        // check its connected flag.
        fun signIn(result: SignInResult) = SignInClient().also { MultiTaskRunner(zact(setOf("s"), it, h3), result, 5, false).run() }
        fun params(binder: Binder?, code: Int) = AuthParams(1, binder, AccountTarget(code), false, false)
        // A successful sign-in connects with the returned binder wrapped as accessor and with the
        // sign-in scopes. The SignInClient still reports not connected.
        assertFalse(signIn(SignInResult(AccountTarget(0), params(binder, 0))).connected)
        val (accessor, scopes) = signing.calls.single() as List<*>
        assertSame(binder, (accessor as IInterface).asBinder())
        assertEquals(setOf("s"), scopes)
        // Failing cases and the code each one stores: inner code 5 stores 5, a null binder stores
        // 4, and outer code 8 with no params stores 8. Each case disconnects, which gives three
        // disconnects in total.
        val failed = listOf(SignInResult(AccountTarget(0), params(binder, 5)) to 5,
            SignInResult(AccountTarget(0), params(null, 0)) to 4, SignInResult(AccountTarget(8), null) to 8)
        for ((result, code) in failed) {
            assertFalse(signIn(result).connected)
            assertEquals(code, failure("c"))
        }
        assertEquals(3, signing.calls.count { it == "disconnect" })
    }

    @Test
    fun valueNotificationAndLifecycleReplay() {
        val got = mutableListOf<Any?>()
        val pending = PendingValue()
        // No value has been set yet, so this listener receives nothing. Only the second listener,
        // run after value is set, gets "v".
        MultiTaskRunner(ValueListener { got += it }, pending, 4, false).run()
        pending.value = "v"
        MultiTaskRunner(ValueListener { got += it }, pending, 4, false).run()
        assertEquals(listOf("v"), got)
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val helper = object : ResolutionLifecycleHelper(null, activity, ServicesAvailability(), ApiManager(Looper.getMainLooper())) {
            override fun onCreate(saved: Bundle?) { got += saved?.getString("k") }
            override fun onStart() { got += "start" }
            override fun onResume() { got += "resume" }
            override fun onStop() { got += "stop" }
        }
        // The saved bundle is nested under the "ConnectionlessLifecycleHelper" key. onCreate
        // receives the inner bundle, which is why it sees "saved".
        val saved = Bundle().apply { putBundle("ConnectionlessLifecycleHelper", Bundle().apply { putString("k", "saved") }) }
        got.clear()
        // Across holder states 0 and 3, the helper is replayed through onCreate with the saved
        // state, then onStart and onResume, in that order.
        for (state in listOf(0, 3)) MultiTaskRunner(LifecycleHolder(activity).also { it.state = state; it.savedState = saved }, helper, 7, false).run()
        assertEquals(listOf("saved", "start", "resume"), got)
        got.clear()
        // A fragment at state 4 with no saved state replays through onStop, and onCreate receives
        // null.
        MultiTaskRunner(SupportLifecycleFragment(activity).also { it.state = 4 }, helper, 8, false).run()
        assertEquals(listOf(null, "start", "resume", "stop"), got)
    }

    @Test
    fun connectionFailureResolution() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val manager = ApiManager(Looper.getMainLooper())
        val client = ClientConnection(7).also { manager.clients["k"] = it }
        val helper = ResolutionLifecycleHelper(LifecycleHolder(activity), activity, ServicesAvailability(), manager)
        // Stores the failure in failureRef before running, because the assertions show the runner
        // clearing that reference once it handles the failure.
        fun resolve(result: AccountTarget) = MultiTaskRunner(helper, FailedConnection(result, 7).also { helper.failureRef.set(it) }, 6, false).run()
        fun receivers() = shadowOf(activity.application).registeredReceivers.count { it.broadcastReceiver is PackageAddedReceiver }
        // Before onStart, a code-8 failure is not passed on to the client.
        resolve(AccountTarget(8))
        assertNull(client.failure)
        helper.onStart()
        // Code 4 with a PendingIntent starts the checked activity for result, with request code 1
        // and the failing client id 7 as an extra.
        resolve(AccountTarget(4, PendingIntent.getActivity(activity, 0, Intent(), PendingIntent.FLAG_IMMUTABLE)))
        val launched = shadowOf(activity).nextStartedActivityForResult
        assertEquals(1, launched.requestCode)
        assertEquals(GoogleApiActivity::class.java.name, launched.intent.component!!.className)
        assertEquals(7, launched.intent.getIntExtra("failing_client_id", 0))
        resolve(AccountTarget(2))
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        // Code 18 with no installer session hides the dialog and queues message 3 on the manager
        // handler. It also clears failureRef and registers no receiver.
        resolve(AccountTarget(18))
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        assertTrue(manager.handler.hasMessages(3))
        assertEquals(listOf(null, 0), listOf(helper.failureRef.get(), receivers()))
        // The queued message 3 clears the client's failure when the looper runs it.
        client.failure = AccountTarget(5)
        idle()
        assertNull(client.failure)
        // With an installer session for the services package open, code 18 shows an updating
        // dialog and registers one PackageAddedReceiver.
        activity.packageManager.packageInstaller.createSession(PackageInstaller.SessionParams(1).apply { setAppPackageName("com.google.android.gms") })
        resolve(AccountTarget(18))
        val updating = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(updating.isShowing)
        assertEquals(1, receivers())
        idle()
        // The package-added broadcast, handled by one main-looper task, dismisses the dialog,
        // unregisters the receiver, clears failureRef and queues message 3 again.
        activity.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.google.android.gms")))
        shadowOf(Looper.getMainLooper()).runOneTask()
        assertTrue(manager.handler.hasMessages(3))
        assertEquals(listOf(false, null, 0), listOf(updating.isShowing, helper.failureRef.get(), receivers()))
        assertNull(client.failure)
        // Code 8 after onStart is stored on the client, and failureRef is cleared.
        resolve(AccountTarget(8))
        assertEquals(listOf(8, null), listOf(client.failure!!.errorCode, helper.failureRef.get()))
    }

    @Test
    fun billingTimeoutsAndUpdates() {
        val got = mutableListOf<Any?>()
        // Each callback records a tag along with its result, so the test can tell which path a
        // timeout took. The options lambda records the code and message directly.
        val listener = object : SkuResponseListener(StreetViewOptions { got.add(listOf(it.responseCode, it.debugMessage)) }) {
            override fun onListResult(result: ResponseResult, list: List<*>) { got.add(listOf("list", result, list)) }
            override fun onDetailsResult(result: ResponseResult, details: Any?) { got.add(listOf("details", result, details)) }
            override fun onResult(result: ResponseResult) { got.add(listOf("result", result)) }
            override fun onStatus(result: ResponseResult) { got.add(listOf("status", result)) }
        }
        val connection = BillingConnection(BroadcastManager(null))
        val timeout = StandardResults.TIMEOUT
        // Returns the single recorded callback. singleOrNull yields null when there were zero
        // callbacks or more than one.
        fun answer(runner: MultiTaskRunner): Any? { got.clear(); runner.run(); return got.singleOrNull() }
        // Maps each runner kind to what its timeout should deliver. Kind 12 is built through the
        // QueryParams constructor, and kind 14 reports to the ListResponseListener.
        val expected = mapOf(9 to listOf("list", timeout, emptyList<Any>()), 10 to listOf("list", timeout, emptyList<Any>()),
            13 to listOf("details", timeout, null), 16 to listOf("details", timeout, null), 17 to listOf("result", timeout),
            18 to listOf("status", timeout), 19 to listOf("result", timeout),
            12 to listOf(ResponseCode.ERROR, timeout.debugMessage), 14 to listOf("list response", timeout, emptyList<Any>()))
        // Maps each kind to the operation number expected in the logged "Failure 24 in operation
        // N:" line.
        val operations = mapOf(9 to 9, 10 to 2, 12 to 4, 13 to 11, 14 to 7, 16 to 8, 17 to 3, 18 to 13, 19 to 6)
        val listResponse = ListResponseListener { r, l -> got.add(listOf("list response", r, l)) }
        for ((kind, value) in expected) {
            val runner = when (kind) {
                12 -> MultiTaskRunner(connection, listener, QueryParams())
                else -> MultiTaskRunner(if (kind == 14) listResponse else listener, connection, kind, false)
            }
            assertEquals("kind $kind", value, answer(runner))
            assertTrue(ShadowLog.getLogsForTag("BillingClient").last().msg.startsWith("Failure 24 in operation ${operations[kind]}:"))
        }
        val update = ResponseResult(0, "")
        // Kind 15 with no listener set delivers nothing and only logs a message.
        assertNull(answer(MultiTaskRunner(update, connection, 15, false)))
        assertEquals("No valid listener is set in BroadcastManager", ShadowLog.getLogsForTag("BillingClient").last().msg)
        connection.broadcastManager.listener = PurchaseUpdateListener { r, p -> got.add(listOf(r, p)) }
        assertEquals(listOf(update, null), answer(MultiTaskRunner(update, connection, 15, false)))
        val running = FutureTask { 1 }
        val done = FutureTask { 2 }.apply { run() }
        got.clear()
        // Kind 11 cancels a future that has not finished and runs its runnable. A completed future
        // is neither cancelled nor followed by its runnable.
        for (future in listOf(running, done)) MultiTaskRunner(Runnable { got += future }, future, 11, false).run()
        assertEquals(listOf(true, false), listOf(running.isCancelled, done.isCancelled))
        assertEquals(listOf(running), got)
    }

    @Test
    fun limitedWorkerRunsBatchesAndHandsBack() {
        val dispatched = mutableListOf<Runnable>()
        val queue = LimitedQueue(TaskDispatcher { dispatched += it })
        val ran = mutableListOf<Int>()
        val errors = mutableListOf<Throwable>()
        val boom = IllegalStateException("boom")
        (1..19).forEach { i -> queue.tasks += Runnable { ran += i } }
        // The worker first runs the throwing runnable and then works through the queue's pending
        // tasks.
        val worker = MultiTaskRunner(Runnable { throw boom }, 20, queue)
        val thread = Thread.currentThread()
        val old = thread.uncaughtExceptionHandler
        thread.uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, e -> errors += e }
        // The exception goes to the thread's uncaught-exception handler instead of escaping run().
        // The old handler is restored in finally.
        try { worker.run() } finally { thread.uncaughtExceptionHandler = old }
        assertEquals(listOf(boom), errors)
        // This batch runs only tasks 1 to 15. The worker then hands itself back to the dispatcher
        // once.
        assertEquals((1..15).toList(), ran)
        assertEquals(listOf(worker), dispatched)
        // The second run drains tasks 16 to 19. The dispatcher is not called again.
        worker.run()
        assertEquals((1..19).toList(), ran)
        assertEquals(1, dispatched.size)
    }
}
