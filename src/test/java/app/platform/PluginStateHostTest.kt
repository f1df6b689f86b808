/*
 * Tests PluginState in host-side roles under Robolectric. These are a sign-in store singleton
 * backed by shared preferences, tile overlays and a tile provider that waits for a Dart-side
 * answer, a URL launcher, ViewModel lookup, window layout fan-out, keyboard routing and a
 * location-status stream. idle() drains the paused main looper, so posted callbacks and broadcasts
 * run only at chosen points. Fake messengers record sent messages, which lets tests answer them
 * and check their order.
 */
package app.platform

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.text.Selection
import android.text.SpannableStringBuilder
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import channels.EnvelopeCodec
import com.google.android.gms.internal.measurement.MultiKindCallback
import dart.DartMessenger
import extensions.ExtensionHolder
import extras.Extras
import extras.MutableExtras
import io.flutter.plugin.editing.InputConnectionAdaptor
import io.flutter.plugins.urllauncher.WebViewActivity
import j2.Holder
import j2.HostActivity
import j2.HostView
import java.nio.ByteBuffer
import keys.ViewModelKeyToken
import kotlin.reflect.KClass
import launcher.BrowserOptions
import launcher.NoActivityException
import launcher.WebViewOptions
import layout.WindowLayout
import m1.TileOverlayOptions
import m1.TileSource
import model.TileData
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowInputMethodManager
import plugins.TileOverlayController
import plugins.TileOverlayMessage
import windowinfo.LayoutListener
import windowinfo.LayoutTracker

/**
 * Two distinct ViewModel types, so a lookup under one key can hit a stored model of the wrong
 * type.
 */
class VmA : ViewModel()
class VmB : ViewModel()

/** The input method has a text field open. */
@Implements(InputMethodManager::class)
class AcceptingImm : ShadowInputMethodManager() {
    @Implementation
    fun isAcceptingText() = true
}

@RunWith(RobolectricTestRunner::class)
class PluginStateHostTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs every task queued on the main looper, which Robolectric does not run on its own.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun signInStoreKeepsSavedAccountUntilCleared() {
        val prefs = app.getSharedPreferences("signin", 0)
        prefs.edit().putString("account", "ann").putString("options", "email").commit()
        // Clearing the cached store makes getInstance read the "signin" preferences again.
        PluginState.storeInstance = null
        val store = PluginState.getInstance(app)
        assertSame(store, PluginState.obtain(app))
        assertEquals("ann", store.getSignInAccount()!!.data)
        assertEquals("email", store.tertiary)
        // clear empties both the preferences file and the in-memory account and options.
        store.clear()
        assertTrue(prefs.all.isEmpty())
        assertNull(store.getSignInAccount())
        assertNull(store.tertiary)
    }

    @Test
    fun loadTilesAddsOverlaysWithProviders() {
        val api = MultiKindCallback(null, null, 0, false)
        val state = PluginState(api)
        val map = Holder(21)
        // The overlays are added to the map Holder placed in tertiary; the added options end up in
        // its first field.
        state.tertiary = map
        state.loadTiles(listOf(TileOverlayMessage("a", false, 0.5f, 2f, true), TileOverlayMessage("b", true, 0f, 0f, false)))
        val added = map.first as List<TileOverlayOptions>
        // Each option copies the message's fade, transparency, z-index and visibility, in message
        // order.
        assertEquals(listOf(false, 0.5f, 2f, true, false), listOf(added[0].fadeIn, added[0].transparency, added[0].zIndex, added[0].visible, added[1].visible))
        val provider = added[1].tileProvider!!.source as PluginState
        // Each option's tile provider is a kind-2 PluginState holding the overlay id and the same
        // api.
        assertEquals(listOf(2, "b", api), listOf(provider.kind, provider.primary, provider.secondary))
        // Controllers are stored in primary by overlay id; their overlay values are 0 and 1,
        // following add order.
        assertEquals(listOf(0, 1), listOf("a", "b").map { ((state.primary as Map<*, *>)[it] as TileOverlayController).overlay })
    }

    @Test
    fun getTileWaitsForDartSideReply() {
        val api = MultiKindCallback(null, null, 0, false)
        api.tiles["t:1:2:3"] = TileData(byteArrayOf(7), 256, 128)
        val provider = PluginState(api, "t")
        fun tile(x: Int): TileData {
            var got: TileData? = null
            // getTile blocks its thread until the Dart-side answer comes through the main looper.
            // It therefore runs on a worker while this thread idles the looper in 10 ms steps
            // until the worker ends.
            val worker = Thread { got = provider.getTile(x, 2, 3) }.apply { start() }
            while (worker.isAlive) { idle(); worker.join(10) }
            return got!!
        }
        val tile = tile(1)
        assertEquals(listOf(7.toByte(), 256, 128), listOf(tile.data!![0], tile.width, tile.height))
        // The fake api has a tile only for provider "t" at 1, 2, 3. Asking for x = 9 yields
        // TileSource.NO_TILE.
        assertSame(TileSource.NO_TILE, tile(9))
    }

    @Test
    fun urlLauncherResolvesAndOpensTabOrWebView() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).get()
        val state = PluginState(activity, 4)
        val url = "https://x.test/"
        // Registers a resolvable ACTION_VIEW activity for the URI whose class name ends in
        // ".Fallback".
        fun handle(uri: String, pkg: String) = shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_VIEW, Uri.parse(uri)),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { applicationInfo = ApplicationInfo().apply { packageName = pkg }; packageName = pkg; name = "$pkg.Fallback" } })
        handle("https://none.test/", "com.android.fallback")
        handle(url, "org.browser")
        // An unresolved URL and one that resolves only to the fallback package both count as not
        // launchable.
        assertEquals(listOf(false, false, true), listOf("https://other.test/", "https://none.test/", url).map { state.canLaunchUrl(it) })
        // Opening fails with NoActivityException while tertiary holds no activity.
        assertThrows(NoActivityException::class.java) { state.openUrl(url, true, WebViewOptions(mapOf(), true, false), null) }
        state.tertiary = activity
        // With BrowserOptions the launch is a view intent with a title-visibility extra of 1 and
        // the headers in a bundle.
        assertTrue(state.openUrl(url, true, WebViewOptions(mapOf("Accept" to "text/html"), true, false), BrowserOptions(true)))
        val tab = shadowOf(activity).nextStartedActivity
        assertEquals(listOf(Intent.ACTION_VIEW, url, 1, "text/html"), listOf(tab.action, tab.dataString,
            tab.getIntExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 0), tab.getBundleExtra("com.android.browser.headers")!!.getString("Accept")))
        // With null BrowserOptions the launch opens WebViewActivity, passing the URL, the
        // JavaScript and DOM-storage flags and the headers.
        assertTrue(state.openUrl(url, true, WebViewOptions(mapOf("Cookie" to "c=1"), false, true), null))
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(listOf(WebViewActivity::class.java.name, url, false, true, "c=1"), listOf(web.component!!.className, web.getStringExtra("url"),
            web.getBooleanExtra("enableJavaScript", true), web.getBooleanExtra("enableDomStorage", false), web.getBundleExtra("com.android.browser.headers")!!.getString("Cookie")))
    }

    @Test
    fun getViewModelReusesOrCreatesThroughFallbacks() {
        val store = ViewModelStore()
        val old = VmA()
        store.map["k"] = old
        var seen: Extras? = null
        val factory = object : ViewModelProvider.Factory {
            // The KClass overload records the extras it receives. Both overloads throw
            // AbstractMethodError, so the VmB comes from a further fallback in getViewModel.
            override fun create(type: KClass<*>, extras: Extras): ViewModel { seen = extras; throw AbstractMethodError() }
            override fun create(type: Class<*>, extras: Extras): ViewModel = throw AbstractMethodError()
        }
        val state = PluginState(store, factory, MutableExtras(null).apply { map["a"] = 1 })
        // A stored model of the requested type is returned as is and left uncleared.
        assertSame(old, state.getViewModel(VmA::class, "k"))
        assertFalse(old.cleared)
        val made = state.getViewModel(VmB::class, "k")
        // A type mismatch under the same key clears the old model and stores the new one in its
        // place.
        assertTrue(made is VmB && store.map["k"] === made && old.cleared)
        // The extras handed to the factory keep the given entries and gain the key under
        // ViewModelKeyToken.
        assertEquals(mapOf("a" to 1, ViewModelKeyToken.INSTANCE to "k"), seen!!.map)
    }

    @Test
    fun layoutChangesReachOnlyThatActivityOnce() {
        val a = Robolectric.buildActivity(Activity::class.java).get()
        val b = Robolectric.buildActivity(Activity::class.java).get()
        val got = ArrayList<String>()
        val tracker = LayoutTracker()
        // Listeners a1 and a2 belong to activity a, and b1 to activity b.
        for ((name, activity) in listOf("a1" to a, "b1" to b, "a2" to a)) tracker.listeners.add(LayoutListener(activity) { got.add(name + it.displayFeatures) })
        val state = PluginState(ExtensionHolder(tracker))
        state.trackActivity(a)
        // Three layout events for a, the second a repeat of the first.
        for (features in listOf(listOf("fold"), listOf("fold"), listOf())) state.onLayoutChanged(a, WindowLayout(features))
        // Only a's listeners fire, and the repeated layout is dropped, so each listener sees each
        // distinct layout once.
        assertEquals(listOf("a1[fold]", "a2[fold]", "a1[]", "a2[]"), got)
        // a1 keeps the last layout it received; b1 never received one.
        assertEquals(listOf(WindowLayout(listOf()), null), tracker.listeners.take(2).map { it.lastValue })
    }

    @Test
    @Config(shadows = [AcceptingImm::class])
    fun keyboardAsksRespondersThenRedispatches() {
        val dart = DartMessenger()
        val rootResults = ArrayList<Boolean>()
        lateinit var manager: PluginState
        // The view's dispatchKeyEvent sends any redispatched key back into handleEvent and records
        // what that second call returns.
        val view = object : HostView(app, dart) {
            override fun dispatchKeyEvent(event: KeyEvent): Boolean { rootResults.add(manager.handleEvent(event)); return true }
        }
        manager = PluginState(view)
        val text = SpannableStringBuilder("ab")
        Selection.setSelection(text, 1)
        val connection = InputConnectionAdaptor(view, EditorInfo().apply { imeOptions = EditorInfo.IME_ACTION_GO }, text)
        view.textInputPlugin.lastInputConnection = connection
        // Each key down sends "flutter/keydata" then "flutter/keyevent". The test answers the
        // first with one byte, 1 when the embedder side handles the key, and the second with a
        // null reply.
        fun key(code: Int, embedderHandles: Boolean = false) {
            dart.sent.clear()
            assertTrue(manager.handleEvent(KeyEvent(KeyEvent.ACTION_DOWN, code)))
            assertEquals(listOf("flutter/keydata", "flutter/keyevent"), dart.sent.map { it.first })
            dart.sent[0].third!!.reply(ByteBuffer.wrap(byteArrayOf(if (embedderHandles) 1 else 0)))
            dart.sent[1].third!!.reply(null)
        }
        // A handled X changes nothing. An unhandled right arrow moves the cursor from 1 to 2. An
        // unhandled X inserts at 2, giving "abx" with the cursor at 3. An unhandled ENTER performs
        // the GO action.
        key(KeyEvent.KEYCODE_X, true)
        key(KeyEvent.KEYCODE_DPAD_RIGHT)
        key(KeyEvent.KEYCODE_X)
        key(KeyEvent.KEYCODE_ENTER)
        assertEquals(listOf("abx", 3, EditorInfo.IME_ACTION_GO), listOf(text.toString(), Selection.getSelectionEnd(text), connection.action))
        view.textInputPlugin.lastInputConnection = null
        // With no input connection the unhandled key is redispatched to the view. Its inner
        // handleEvent returns false, so nothing loops, and rootResults gets that single false.
        key(KeyEvent.KEYCODE_X)
        assertEquals(listOf(false), rootResults)
    }

    @Test
    fun locationStatusStreamReportsUntilCancelled() {
        val dart = DartMessenger()
        // This PluginState serves as the stream listener for location status.
        val listener = PluginState(null, app, null, 0)
        PluginState(dart, "loc", 0).setHandler(listener)
        // The listen call starts status reporting with a broadcast receiver.
        dart.handlers["loc"]!!.onMessage(EnvelopeCodec.INSTANCE.encodeMethodCall(Holder("listen", 22, null))) {}
        val location = shadowOf(app.getSystemService(LocationManager::class.java))
        // Each broadcast, under either action name, sends the current location-enabled state:
        // false, then true.
        for ((enabled, action) in listOf(false to "android.location.PROVIDERS_CHANGED", true to "android.intent.action.PROVIDER_CHANGED")) {
            location.setLocationEnabled(enabled)
            app.sendBroadcast(Intent(action))
            idle()
        }
        listener.onCancel()
        // After onCancel a further broadcast sends nothing, so exactly two envelopes are sent.
        app.sendBroadcast(Intent("android.location.PROVIDERS_CHANGED"))
        idle()
        assertEquals(listOf(false, true).map { EnvelopeCodec.INSTANCE.encodeSuccessEnvelope(it) }, dart.sent.map { it.second })
    }
}
