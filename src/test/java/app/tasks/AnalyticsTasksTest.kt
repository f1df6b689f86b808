/*
 * Drives MultiTaskRunner's task kinds against an AnalyticsHost under Robolectric. Each host posts
 * its start task to its own worker thread when constructed; start() waits for that task by posting
 * an empty block. onWorker runs assertions on the worker and rethrows failures as
 * ExecutionException. Tests read the host's preferences, event manager, service client and the
 * "FA" log tag. They cover initialization and app-id changes, trigger registration, delayed tasks,
 * install-referrer calls, property records, identifier reset, session ids, collection toggling and
 * DMA consent.
 */
package app.tasks

import analytics.AnalyticsHost
import analytics.AppInfo
import analytics.ConsentSettings
import analytics.ConsentState
import analytics.ConsentType
import analytics.DelayedTask
import analytics.DmaConsent
import analytics.InitParams
import analytics.ReferrerConnection
import analytics.ServiceHandler
import analytics.TriggerUri
import android.content.ContextWrapper
import android.content.pm.PackageInfo
import android.content.res.Resources
import android.os.Binder
import android.os.Bundle
import android.os.Parcel
import android.provider.Settings
import android.util.SparseArray
import com.google.android.gms.internal.measurement.BundleReceiver
import com.google.android.gms.internal.measurement.InstallReferrerServiceProxy
import com.google.android.gms.internal.measurement.ParcelHelper
import com.google.android.gms.measurement.internal.zzic
import event.ClientInfo
import event.EventRecord
import j2.Holder
import java.util.concurrent.ExecutionException
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AnalyticsTasksTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Runs [block] on the host's worker thread; what it throws comes back as ExecutionException. */
    private fun <T> AnalyticsHost.onWorker(block: () -> T): T = FutureTask(block).also { worker.post(it) }.get(10, TimeUnit.SECONDS)

    /** A host whose start (kind 23, posted by its constructor) has run; [appId] is the google_app_id resource. */
    private fun start(appId: String? = null): AnalyticsHost {
        // Wraps the app so that google_app_id resolves to resource id 7, whose string is appId;
        // other ids fall through to the real resources.
        val context = if (appId == null) app else object : ContextWrapper(app) {
            private val res = object : Resources(app.assets, app.resources.displayMetrics, app.resources.configuration) {
                override fun getIdentifier(name: String, type: String, pkg: String) = if (name == "google_app_id") 7 else 0
                override fun getString(id: Int) = if (id == 7) appId else super.getString(id)
            }

            override fun getResources(): Resources = res
        }
        // The empty block returns only after the start task queued ahead of it has run.
        return AnalyticsHost(context, InitParams(1L, null)).also { it.onWorker {} }
    }

    /**
     * Matches a whole message logged under tag "FA".
     */
    private fun logged(text: String) = ShadowLog.getLogsForTag("FA").any { it.msg == text }

    @Test
    fun startInitializesOnceAndStoresAppIdsKeepingMeasurementEnabledOnChange() {
        shadowOf(app).grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE")
        // These permissions, the test-lab system setting and manifest meta-data denying ad storage
        // shape the first start.
        Settings.System.putString(app.contentResolver, "firebase.test.lab", "true")
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData =
            Bundle().apply { putBoolean("google_analytics_default_allow_ad_storage", false) }
        val first = start("1:1")
        first.onWorker {
            val prefs = first.appPrefs
            assertEquals("manual_install", first.getIdentity().installerPackage)
            assertEquals(app.packageName, first.getIdentity().packageName)
            assertEquals("1:1", prefs.getPrefs().getString("gmp_app_id", null))
            // A first start stores the app id and sets first-open time to the host's start time.
            assertEquals(first.startTime, prefs.firstOpenTime.get())
            // Consent read from the manifest default has source -10 and denies ad storage.
            assertEquals(-10, prefs.getConsent().source)
            assertFalse(prefs.getConsent().isGranted(ConsentType.AD_STORAGE))
            assertTrue(first.initialized && first.eventManager.collecting)
            assertEquals(first.componentCount, first.initializedCount.get())
            // Extra state that the next two starts either keep or clear.
            prefs.getPrefs().edit().putBoolean("measurement_enabled", false).putString("other", "x").apply()
            prefs.firstOpenTime.set(1L)
        }
        first.appPrefs.getDefaultPrefs().edit().putString("IABTCF_TCString", "x").apply()
        // Writing the TCF string into the default preferences schedules the TCF task.
        assertNotEquals(0L, first.eventManager.tcfTask!!.scheduledAt)
        val same = start("1:1")
        // A start with the same app id keeps the stored first-open time.
        same.onWorker { assertEquals(1L, same.appPrefs.firstOpenTime.get()) }
        assertTrue(logged("App measurement collection enabled"))
        // Running the start kind 23 again on an initialized host throws.
        val again = assertThrows(ExecutionException::class.java) { first.onWorker { MultiTaskRunner(first, InitParams(1L, null), 23, false).run() } }
        assertEquals("Can't initialize twice", again.cause!!.message)
        // A new app id clears the other preferences but keeps measurement_enabled, and resets
        // first-open time to the new start time.
        val second = start("1:2")
        second.onWorker {
            val prefs = second.appPrefs.getPrefs()
            assertEquals("1:2", prefs.getString("gmp_app_id", null))
            assertFalse(prefs.contains("other"))
            assertFalse(prefs.getBoolean("measurement_enabled", true))
            assertEquals(second.startTime, second.appPrefs.firstOpenTime.get())
        }
        assertTrue(logged("Rechecking which service to use due to a GMP App Id change"))
    }

    @Test
    fun triggerCallbackDeliversSuccessOrFailureAndPrintsCallback() {
        val host = start()
        val manager = host.eventManager
        val trigger = TriggerUri(3, 700L, "https://t/1")
        // A Holder of kind 24 over the manager and trigger serves as the callback the runner hands
        // the future's outcome to.
        val callback = Holder(manager, trigger, 24, false)
        val done = object : BaseFuture(), ReliableFuture {}.apply { value = "ok" }
        val runner = MultiTaskRunner(callback, done, 0, false)
        // toString embeds the callback's own string.
        assertEquals("MultiTaskRunner{$callback}", runner.toString())
        host.onWorker {
            manager.registeringTrigger = true
            manager.triggerState = 5
            manager.pendingTriggers().add(TriggerUri(4, 800L, "https://t/2"))
            // Success stores trigger 3's timestamp 700 and sets triggerState to 1. Registration
            // continues: the flag stays set and the pending trigger is taken off the queue.
            runner.run()
            assertEquals(700L, manager.prefs().getTriggerTimestamps().get(3))
            assertEquals(1, manager.triggerState)
            assertTrue(manager.registeringTrigger && manager.pendingTriggers().isEmpty())
        }
        val failed = listOf(object : BaseFuture(), ReliableFuture {}, object : BaseFuture() {})
        failed.forEach { it.value = FailureHolder(IllegalStateException("refused")) }
        host.onWorker {
            for (future in failed) {
                manager.registeringTrigger = true
                // A FailureHolder value clears the registering flag whether or not the future is a
                // ReliableFuture.
                MultiTaskRunner(callback, future, 0, false).run()
                assertFalse(manager.registeringTrigger)
            }
        }
        val message = "registerTriggerAsync failed with throwable: https://t/1, java.lang.IllegalStateException: refused"
        // One failure log line per failed future, so two.
        assertEquals(2, ShadowLog.getLogsForTag("FA").count { it.msg == message })
    }

    @Test
    fun delayedTaskRunsOnceOnWorkerWhenScheduled() {
        val host = start()
        val ranOn = ArrayList<Thread>()
        val task = object : DelayedTask(host) {
            override fun runTask() {
                ranOn += Thread.currentThread()
            }
        }
        // Kind 21 runs the DelayedTask on the host.
        val runner = MultiTaskRunner(task, host, 21, false)
        task.scheduledAt = 1L
        runner.run()
        host.onWorker {
            runner.run()
        }
        // Two runs, one from the test thread and one on the worker, yield exactly one runTask
        // call, on a thread other than the test thread, and leave scheduledAt at 0.
        assertEquals(1, ranOn.size)
        assertNotSame(Thread.currentThread(), ranOn[0])
        assertEquals(0L, task.scheduledAt)
    }

    @Test
    fun installReferrerCallSendsPackageThenFails() {
        val host = start()
        val calls = ArrayList<Any?>()
        val binder = object : Binder() {
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                data.enforceInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService")
                calls.add(listOf(code, (ParcelHelper.readTypedObject(data, Bundle.CREATOR) as Bundle).getString("package_name")))
                reply!!.writeNoException()
                // Writing int 0 for the typed result marks it as null, which the client logs as a
                // null response.
                reply.writeInt(0)
                return true
            }
        }
        val runner = MultiTaskRunner(ReferrerConnection(host.eventManager.referrer, "com.example"), InstallReferrerServiceProxy(binder), null)
        // The call sends transaction 1 with the package name in a bundle, then fails on the worker
        // with this message.
        val e = assertThrows(ExecutionException::class.java) { host.onWorker { runner.run() } }
        assertEquals("Unexpected call on client side", e.cause!!.message)
        assertEquals(listOf(listOf(1, "com.example")), calls)
        assertTrue(logged("Install Referrer Service returned a null response"))
    }

    @Test
    fun propertyStoredOrClearedForKnownAppOnly() {
        val handler = ServiceHandler()
        val known = AppInfo("pkg", "app")
        handler.apps["app"] = known
        fun record(appId: String, value: Any?) = EventRecord(appId, "o", ClientInfo("prop", 1L, value), 0L, false, null, null, 0L, null, 0L, null)
        val set = record("app", "v")
        // zzic wraps the handler. A record for a known app id is stored under its property name;
        // one for an unknown app is ignored.
        MultiTaskRunner(zzic(handler), set, 24, false).run()
        MultiTaskRunner(zzic(handler), record("other", "w"), 24, false).run()
        assertEquals(mapOf(known to mapOf("prop" to set)), handler.records)
        // A null value removes that property's record, leaving an empty map for the app.
        MultiTaskRunner(zzic(handler), record("app", null), 24, false).run()
        assertEquals(mapOf(known to mapOf<String, EventRecord>()), handler.records)
    }

    @Test
    fun newerTriggersQueuedAndRegistrationStarted() {
        val host = start()
        val manager = host.eventManager
        host.onWorker {
            manager.prefs().setTriggerTimestamps(SparseArray<Long>().apply { put(1, 500L) })
            val triggers = listOf(TriggerUri(1, 500L, "same"), TriggerUri(1, 501L, "newer"), TriggerUri(2, 10L, "fresh"))
            // Trigger 1 at 500 matches the stored timestamp and is dropped. The newer 501 and the
            // unseen trigger 2 are kept: the first starts registration and the second waits in the
            // queue.
            MultiTaskRunner(triggers, manager, 25, false).run()
            assertTrue(manager.registeringTrigger)
            assertEquals(listOf("fresh"), manager.pendingTriggers().map { it.uri })
        }
        host.onWorker {}
        // Two worker round trips let the posted sends run, so both kept triggers reach the service
        // client in order.
        host.onWorker {}
        assertEquals(listOf("newer", "fresh"), host.getServiceClient().sent)
    }

    @Test
    fun identifiersResetOnlyWhenAnotherUserIdExisted() {
        val host = start()
        host.onWorker {
            val instanceId = host.appPrefs.appInstanceId
            instanceId.set("iid")
            MultiTaskRunner("a", host.eventManager, 26, false).run()
            // Setting the same user id again keeps the instance id.
            MultiTaskRunner("a", host.eventManager, 26, false).run()
            assertEquals("iid", instanceId.get())
            // A different user id clears the app instance id and stores the new user id.
            MultiTaskRunner("b", host.eventManager, 26, false).run()
            assertNull(instanceId.get())
            assertEquals("b", host.getIdentity().currentUserId)
        }
    }

    @Test
    fun sessionIdSentOnlyWithConsentLiveSessionAndId() {
        val host = start()
        val got = ArrayList<Bundle?>()
        val receiver = object : BundleReceiver {
            override fun receive(bundle: Bundle?) {
                got += bundle
            }
        }
        host.onWorker {
            val prefs = host.appPrefs
            val run = { MultiTaskRunner(host.eventManager, receiver, 27, false).run() }
            fun pausedAt(time: Long) = prefs.getPrefs().edit().putLong("last_pause_time", time).apply()
            pausedAt(System.currentTimeMillis())
            prefs.sessionId.set(42L)
            // Recent pause, id 42 and consent give a bundle with r = 42.
            run()
            prefs.sessionId.set(0L)
            // Id 0, a pause time of 0 and denied analytics storage each give a null bundle.
            run()
            prefs.sessionId.set(42L)
            pausedAt(0L)
            run()
            pausedAt(System.currentTimeMillis())
            host.eventManager.setConsent(ConsentSettings(mapOf(ConsentType.ANALYTICS_STORAGE to ConsentState.DENIED), 0), 0L, true)
            run()
        }
        assertEquals(42L, got[0]!!.getLong("r"))
        assertEquals(listOf(null, null, null), got.drop(1))
    }

    @Test
    fun collectionEnabledDisabledOrCleared() {
        val host = start()
        val manager = host.eventManager
        host.onWorker {
            val prefs = host.appPrefs.getPrefs()
            // False stores measurement_enabled false and stops collection; true restarts it.
            MultiTaskRunner(manager, false, 28, false).run()
            assertFalse(prefs.getBoolean("measurement_enabled", true) || manager.collecting)
            MultiTaskRunner(manager, true, 28, false).run()
            assertTrue(manager.collecting)
            shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData = Bundle().apply {
                putBoolean("firebase_analytics_collection_enabled", true)
                putBoolean("firebase_data_collection_default_enabled", false)
            }
            // Null removes the stored flag. Collection then follows the manifest, where the
            // analytics flag set to true outweighs the data-collection default set to false.
            MultiTaskRunner(manager, null, 28, false).run()
            assertFalse(prefs.contains("measurement_enabled"))
            assertTrue(manager.collecting)
        }
    }

    @Test
    fun dmaConsentStoredAndPushedWhenAllowedElseIgnored() {
        val host = start()
        val proposed = DmaConsent(true, 0, true, "cps")
        host.onWorker {
            MultiTaskRunner(host.eventManager, proposed, 29, false).run()
            // Source 30 ranks below the stored source 0, so the second consent is ignored and
            // logged.
            MultiTaskRunner(host.eventManager, DmaConsent(false, 30, null, null), 29, false).run()
            assertEquals(proposed.serialized, host.appPrefs.getPrefs().getString("dma_consent_settings", null))
        }
        host.onWorker {}
        // After a worker round trip the stored consent reaches the service client.
        assertEquals(proposed.serialized, (host.getServiceClient().sent.single() as DmaConsent).serialized)
        assertTrue(logged("Lower precedence consent source ignored, proposed source: 30"))
        // Play services below 241200: the consent goes through updateConsent(false).
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.gms"; longVersionCode = 200_000_000L })
        val older = DmaConsent(false, 0, null, null)
        host.onWorker { MultiTaskRunner(host.eventManager, older, 29, false).run() }
        host.onWorker {}
        // With the older package installed, a new source-0 consent is still stored and sent.
        assertEquals(older.serialized, (host.getServiceClient().sent.last() as DmaConsent).serialized)
    }
}
