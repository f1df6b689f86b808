package analytics

import android.content.SharedPreferences
import app.tasks.BaseFuture
import app.tasks.MultiTaskRunner
import app.tasks.ReliableFuture
import component.Component
import event.ClientInfo
import j2.Holder
import java.util.ArrayDeque
import java.util.Queue

/** The engine's front end: consent, collection state, user properties and trigger registration. */
class EventManager(host: AnalyticsHost) : Component(host, true) {
    @JvmField var prefListener: TcfPreferenceListener? = null
    @JvmField var tcfTask: TcfTask? = null
    @JvmField val referrer = ReferrerClient(host)
    @JvmField var registeringTrigger = false
    @JvmField var triggerState = 1
    @JvmField var collecting = false
    @JvmField var instanceId: String? = null
    private val triggers: Queue<TriggerUri> = ArrayDeque()

    /** Stores [consent] when its source is allowed over the stored one: all states and the source when [replace], else only its set states. */
    fun setConsent(consent: ConsentSettings, time: Long, replace: Boolean) {
        checkOnWorker()
        val stored = prefs().getConsent()
        // A proposed source higher than the stored one is dropped without a log.
        if (!ConsentSettings.isAllowed(consent.source, stored.source)) return
        // consent.states always holds every type. With replace, unset types clear stored ones;
        // without it, they leave stored states as they are.
        for ((type, state) in consent.states) if (replace || state != ConsentState.UNINITIALIZED) stored.states[type] = state
        val edit = prefs().getPrefs().edit().putString("consent_settings", encodeStates(stored.states))
        // Without replace the stored source stays. For example, refreshTcf writes with source 90,
        // but a stored 100 remains 100.
        if (replace) edit.putInt("consent_source", consent.source)
        edit.apply()
    }

    fun applyConsent(consent: ConsentSettings) {
        checkOnWorker()
        // This only stops collection; a granted consent does not restart it here.
        if (!consent.isGranted(ConsentType.ANALYTICS_STORAGE)) collecting = false
    }

    /** Stores [consent] when its source is allowed over the stored one, pushing it to the service when [push]. */
    fun setDmaConsent(consent: DmaConsent, push: Boolean) {
        checkOnWorker()
        val stored = DmaConsent.parse(prefs().getPrefs().getString("dma_consent_settings", null))
        if (!ConsentSettings.isAllowed(consent.source, stored.source)) return
        prefs().getPrefs().edit().putString("dma_consent_settings", consent.serialized).apply()
        if (push) host.getServiceClient().updateConsent(false)
    }

    fun setUserProperty(origin: String?, name: String, value: Any?, fromApi: Boolean, time: Long) {
        checkOnWorker()
        // The value is stored as its string form; a null value passes null.
        if (name == "allow_personalized_ads") prefs().personalization.set(value?.toString())
        val client = host.getServiceClient()
        // The write happens later, when the service client runs the queued block. It carries the
        // time given here.
        client.enqueue { client.sent.add(ClientInfo(name, time, value)) }
    }

    /** Applies the TCF keys: where GDPR applies, purpose 1 gives ad storage and purpose 7 ad user data (source 90). */
    fun refreshTcf() {
        checkOnWorker()
        val tcf = prefs().getDefaultPrefs()
        // Only an exact 1 applies TCF. An absent key reads as 0 and changes nothing.
        if (tcf.getInt("IABTCF_gdprApplies", 0) != 1) return
        // Index 0 is purpose 1 and index 6 is purpose 7. "1000001" grants both; a short or empty
        // string denies both.
        val purposes = tcf.getString("IABTCF_PurposeConsents", "")!!
        val storage = if (purposes.getOrNull(0) == '1') ConsentState.GRANTED else ConsentState.DENIED
        // Without replace, only AD_STORAGE changes; the other stored states are kept.
        setConsent(ConsentSettings(mapOf(ConsentType.AD_STORAGE to storage), 90), System.currentTimeMillis(), false)
        setDmaConsent(DmaConsent(purposes.getOrNull(6) == '1', 90, true, null), true)
    }

    fun setAppInstanceId(id: String?) {
        checkOnWorker()
        instanceId = id
    }

    fun startCollection() {
        checkOnWorker()
        collecting = true
    }

    /** Stores measurement_enabled (null clears it), then starts or stops collection. */
    fun setCollectionEnabled(enabled: Boolean?, fromApi: Boolean) {
        checkOnWorker()
        val edit = prefs().getPrefs().edit()
        if (enabled == null) edit.remove("measurement_enabled") else edit.putBoolean("measurement_enabled", enabled)
        edit.apply()
        // The full collection state is re-evaluated. With analytics storage denied (state 8),
        // enabled = true still leaves collection off.
        if (host.isEnabled()) startCollection() else collecting = false
    }

    fun pendingTriggers(): Queue<TriggerUri> = triggers

    /**
     * Registers the next pending trigger when none is registering: the service client records its URI in
     * sent and completes the registration, which is delivered on the worker as MultiTaskRunner kind 0.
     */
    fun registerNextTrigger() {
        checkOnWorker()
        // Only one registration at a time. While registeringTrigger is set, calls return without
        // taking from the queue.
        if (registeringTrigger) return
        // An empty queue leaves registeringTrigger unset.
        val trigger = triggers.poll() ?: return
        registeringTrigger = true
        val future = object : BaseFuture(), ReliableFuture {}
        val client = host.getServiceClient()
        client.enqueue {
            client.sent.add(trigger.uri)
            // The future completes before the callback is posted, so the runner receives a
            // finished future.
            future.value = Unit
            // Posted to the worker rather than run in place, so the trigger state is only touched
            // on the worker thread.
            host.worker.post(MultiTaskRunner(Holder(this, trigger, TRIGGER_CALLBACK, false), future, 0, false))
        }
    }

    fun asComponent(): Component = this

    companion object {
        /** The j2.Holder kind of a trigger callback (first = EventManager, second = TriggerUri). */
        private const val TRIGGER_CALLBACK = 24
    }
}

/** A trigger URI to register, with its key and timestamp. */
class TriggerUri(@JvmField val key: Int, @JvmField val timestamp: Long, @JvmField val uri: String)

/** Off-worker trigger work; kind 0 fetches the stored trigger URIs and hands them to the worker (MultiTaskRunner kind 25). */
class TriggerTask(private val kind: Int) : Runnable {
    @JvmField var target: Any? = null

    override fun run() {
        if (kind != 0) return
        val manager = target as EventManager
        // A copy is handed over, so later changes to the store's list do not alter this batch.
        manager.host.worker.post(MultiTaskRunner(ArrayList(manager.host.getDataStore().triggerUris), manager, 25, false))
    }
}

/** Work run once on its component's handler after it was scheduled; [scheduledAt] 0 = nothing pending. */
abstract class DelayedTask(@JvmField val component: HandlerComponent) {
    /**
     * Volatile because the preference listener sets this while the handler's thread reads it.
     */
    @Volatile @JvmField var scheduledAt = 0L

    abstract fun runTask()
}

/** Kind 1: re-reads the TCF preferences for [owner]. */
class TcfTask(private val owner: EventManager, host: AnalyticsHost, private val kind: Int) : DelayedTask(host) {
    override fun runTask() {
        if (kind == 1) owner.refreshTcf()
    }
}

/** Schedules the owner's TCF refresh (MultiTaskRunner kind 21, half a second later) when an IABTCF_* key changes. */
class TcfPreferenceListener : SharedPreferences.OnSharedPreferenceChangeListener {
    @JvmField var owner: EventManager? = null

    override fun onSharedPreferenceChanged(prefs: SharedPreferences?, key: String?) {
        val task = owner?.tcfTask ?: return
        // A burst of IABTCF_* changes schedules a single refresh while scheduledAt is nonzero. A
        // null key is ignored.
        if (key?.startsWith("IABTCF_") != true || task.scheduledAt != 0L) return
        task.scheduledAt = System.currentTimeMillis()
        // The 500 ms delay lets several key writes land before the refresh reads them.
        task.component.handler().postDelayed(MultiTaskRunner(task, task.component, 21, false), 500)
    }
}
