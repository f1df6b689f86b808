/*
 * Drives several library paths under Robolectric and prints what they return. It builds a
 * permission-result intent and two purchase JSONs for FlagConverter, writes a LatLng parcel by
 * hand and round-trips a ServiceRequest, drains queued runnables through MultiTaskRunner over a
 * SerialExecutor, sends encoded method calls to an event-channel handler, and reads the analytics
 * identity and consent on the host's worker thread. The sections share no state, and run() calls
 * them in a fixed order.
 */
import analytics.AnalyticsHost
import analytics.InitParams
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Parcel
import app.billing.FlagConverter
import app.platform.PluginState
import app.tasks.MultiTaskRunner
import channels.EnvelopeCodec
import channels.StreamListener
import channels.StreamSink
import com.android.billingclient.api.Purchase
import com.google.android.gms.common.api.Scope
import com.google.android.gms.maps.model.LatLng
import dart.DartMessenger
import executors.SerialExecutor
import j2.Holder
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import parcel.creators.ParcelCreator
import parcel.creators.ServiceRequest
import parcelio.ParcelWriter
import reply.ReplyCallback

/**
 * Runs the library's jobs the way the app and Android call them, and prints what they return.
 * Run it with: mvn -B -q test -Dtest=Example -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        billing()
        parcels()
        serialExecutor()
        eventChannel()
        analytics()
    }

    private fun billing() {
        // The two extras pair up by index: CAMERA goes with PERMISSION_GRANTED and RECORD_AUDIO
        // with PERMISSION_DENIED.
        val intent = Intent()
            .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", arrayOf("android.permission.CAMERA", "android.permission.RECORD_AUDIO"))
            .putExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS", intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED))
        println("permissions: " + FlagConverter(1).parseResult(Activity.RESULT_OK, intent))
        // The second purchase uses "token" and "productIds" and has no orderId, and it carries
        // purchaseState and quantity. The printed record shows how convertPurchases handles that
        // alternative layout.
        val purchases = listOf(
            Purchase("""{"orderId":"GPA.1","packageName":"app","purchaseTime":1700000000000,"purchaseToken":"tok1","productId":"gold"}""", "sig1"),
            Purchase("""{"packageName":"app","token":"tok2","productIds":["a","b"],"purchaseState":4,"quantity":2}""", "sig2"),
        )
        for (record in FlagConverter.convertPurchases(purchases)) {
            println("purchase: ${record.orderId} ${record.purchaseToken} ${record.products} ${record.purchaseState} x${record.quantity}")
        }
    }

    private fun parcels() {
        val parcel = Parcel.obtain()
        // The returned position has to be handed to finishObjectHeader once every field is
        // written. In between, each field is a header with its id and an 8-byte size, followed by
        // a double.
        val start = ParcelWriter.beginObjectHeader(parcel, 20293)
        ParcelWriter.writeHeader(parcel, 2, 8)
        parcel.writeDouble(52.52)
        ParcelWriter.writeHeader(parcel, 3, 8)
        parcel.writeDouble(13.40)
        ParcelWriter.finishObjectHeader(parcel, start)
        // The parcel is rewound so that the creator reads from the first byte. Without this,
        // reading would start at the end of the written data.
        parcel.setDataPosition(0)
        val point = LatLng.CREATOR.createFromParcel(parcel) as LatLng
        println("LatLng: ${point.latitude}, ${point.longitude}")

        // The request carries one Scope and an empty Bundle. It is written and then read back, so
        // the printout can be compared with these arguments.
        val request = ServiceRequest(6, 1, 12451000, "app", null, arrayOf(Scope(1, "email")), Bundle(), null,
            null, null, true, 0, false, "example")
        val out = Parcel.obtain()
        request.writeToParcel(out, 0)
        // The parcel is rewound for the same reason as above. Otherwise the creator would start
        // reading after the written data.
        out.setDataPosition(0)
        val read = ParcelCreator(5).createFromParcel(out) as ServiceRequest
        println("ServiceRequest: service ${read.serviceId} from ${read.callingPackage}, scope ${read.scopes!![0].uri}, tag ${read.tag}")
    }

    private fun serialExecutor() {
        val executor = SerialExecutor()
        for (name in listOf("first", "second", "third")) {
            // These runnables are only queued here. Nothing runs them until the MultiTaskRunner
            // below drains the executor.
            executor.queue.add(Runnable { println("serial task: $name") })
        }
        val worker = MultiTaskRunner(executor)
        // The runner is called directly on the test thread, not posted. So by the next line the
        // queued tasks and runCount already reflect this run.
        worker.run()
        println("worker: $worker, drains: ${executor.runCount}")
    }

    private fun eventChannel() {
        val messenger = DartMessenger()
        // The lookup of "example/events" in messenger.handlers below relies on this channel having
        // put a handler there once setHandler is called.
        val channel = PluginState(messenger, "example/events", 0)
        channel.setHandler(object : StreamListener {
            override fun onListen(arguments: Any?, sink: StreamSink?) {
                // The event goes to the sink and not into the method-call reply. The last loop
                // prints what the messenger recorded as sent.
                sink!!.success("hello $arguments")
            }

            override fun onCancel() {
                println("stream cancelled")
            }
        })
        // Decoded envelopes are printed by outcome: a result, an error code and message, or not
        // implemented.
        val printer = object : ReplyCallback {
            override fun success(result: Any?) = println("  success: $result")

            override fun error(code: String?, message: String?, details: Any?) = println("  error: $code $message")

            override fun notImplemented() = println("  not implemented")
        }
        val handler = messenger.handlers["example/events"]!!
        // Cancel is sent twice so that the printout shows the reply to a cancel after the stream
        // has already been cancelled.
        for (method in listOf("listen", "cancel", "cancel")) {
            println("event channel $method:")
            // Each call is encoded as a method-call envelope and handed straight to the handler.
            // Its reply envelope is decoded into printer.
            handler.onMessage(EnvelopeCodec.INSTANCE.encodeMethodCall(Holder(method, 22, "dart"))) { reply ->
                EnvelopeCodec.INSTANCE.decodeEnvelope(reply!!, printer)
            }
        }
        // The third component of each sent record is ignored; only the channel name and the
        // message are used.
        for ((name, message, _) in messenger.sent) {
            println("sent on $name:")
            EnvelopeCodec.INSTANCE.decodeEnvelope(message!!, printer)
        }
    }

    private fun analytics() {
        // Constructing the host already posts its startup task (MultiTaskRunner kind 23) to the
        // worker thread.
        val host = AnalyticsHost(RuntimeEnvironment.getApplication(), InitParams(1L, null))
        // getConsent goes through getPrefs, which checks that it runs on the worker thread. So
        // both reads are wrapped in a task instead of being made here.
        val task = FutureTask {
            val identity = host.getIdentity()
            val consent = host.appPrefs.getConsent()
            "identity: ${identity.packageName}, installer ${identity.installerPackage}, version ${identity.versionName}\n" +
                "consent: source ${consent.source}, ${consent.states}"
        }
        // The worker's handler runs posted tasks in order, so this task runs after the startup
        // task posted by the constructor.
        host.worker.post(task)
        // The call waits up to 10 seconds. It throws TimeoutException if the task has not
        // finished, or ExecutionException if the task threw.
        println(task.get(10, TimeUnit.SECONDS))
    }
}
