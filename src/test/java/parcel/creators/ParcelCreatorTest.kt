/*
 * Checks that ParcelCreator, chosen by an integer tag, decodes each parcelable type from parcels
 * built by hand. The private extension helpers write the header-prefixed format through
 * ParcelWriter: field wraps a body between a begun and a finished object header, i, l and s write
 * typed fields, o nests an object, and list writes a count followed by nested items. read() wraps
 * the body in a top-level object, rewinds the parcel and decodes it with the given tag. The tests
 * cover round trips, defaults for absent fields, skipping unknown fields, types read without
 * headers, errors on malformed input, and array typing per tag.
 */
package parcel.creators

import android.accounts.Account
import android.app.PendingIntent
import android.content.Intent
import android.content.IntentSender
import android.location.Location
import android.os.Binder
import android.os.Bundle
import android.os.Parcel
import androidx.versionedparcelable.ParcelImpl
import app.map.parcel.SourcedItems
import app.map.parcel.TimedRequest
import com.google.android.gms.common.api.Scope
import com.google.android.gms.internal.auth.o_2
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import features.FeatureInfo
import intents.ReaderHolder
import intents.SenderIntent
import items.IndexedValue
import items.NamedCount
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import parcelio.ParcelWriter as W
import requests.ClientInfo
import requests.ListenerConfig
import requests.ServiceEndpoint
import requests.StatusResult
import states.FlagState
import states.PendingAction
import states.TimedState
import states.ToggleState
import tokens.EntryList
import tokens.ReadableBlob
import tokens.TokenPayload

@RunWith(RobolectricTestRunner::class)
class ParcelCreatorTest {
    /**
     * Wraps body in an object header with the fixed id shown here. read(), o() and list() all use
     * this form for an object's start.
     */
    private fun Parcel.nest(body: Parcel.() -> Unit) = field(20293, body)
    /**
     * The body is written between beginObjectHeader and finishObjectHeader, so the header can be
     * completed once the body's length is known.
     */
    private fun Parcel.field(id: Int, body: Parcel.() -> Unit) = W.finishObjectHeader(this, W.beginObjectHeader(this, id).also { body() })
    /**
     * The declared field size, 4 here and 8 in l, must match what is then written. readerErrors
     * relies on a mismatch.
     */
    private fun Parcel.i(id: Int, v: Int) = W.writeHeader(this, id, 4).also { writeInt(v) }
    private fun Parcel.l(id: Int, v: Long) = W.writeHeader(this, id, 8).also { writeLong(v) }
    private fun Parcel.s(id: Int, v: String) = W.writeString(this, id, v, false)
    private fun Parcel.o(id: Int, body: Parcel.() -> Unit) = field(id) { nest(body) }
    /**
     * Writes the item count, then for each item an int 1 followed by the nested object.
     */
    private fun Parcel.list(id: Int, vararg items: Parcel.() -> Unit) =
        field(id) { writeInt(items.size); items.forEach { writeInt(1); nest(it) } }
    /**
     * Rewinds to position 0 so the written parcel is read from its start.
     */
    private fun start(p: Parcel) = p.apply { setDataPosition(0) }
    private fun read(tag: Int, body: Parcel.() -> Unit): Any? =
        ParcelCreator(tag).createFromParcel(start(Parcel.obtain().apply { nest(body) }))
    private val pi = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, Intent("a"), PendingIntent.FLAG_IMMUTABLE)

    @Test
    fun serviceRequestRoundTrips() {
        val b = Binder()
        val acc = Account("a", "t")
        val p = Parcel.obtain()
        ServiceRequest(1, 2, 3, "pkg", b, arrayOf(Scope(1, "s")), Bundle().apply { putInt("k", 4) }, acc,
            arrayOf(FeatureInfo("f", 1, 2L)), arrayOf(FeatureInfo("g", 5, 6L)), true, 7, true, "tag").writeToParcel(p, 0)
        val r = ParcelCreator(5).createFromParcel(start(p)) as ServiceRequest
        assertEquals(listOf(1, 2, 3, "pkg", b, "s", 4, acc, "f", 2L, "g", true, 7, true, "tag"),
            listOf(r.version, r.serviceId, r.clientVersion, r.callingPackage, r.binder, r.scopes!![0].uri, r.extras!!.getInt("k"),
                r.account, r.features!![0].name, r.features!![0].version, r.apiFeatures!![0].name,
                r.optionEnabled, r.optionMode, r.extraEnabled, r.tag))
        // Only the version is written. Absent scopes and apiFeatures fall back to the shared
        // default instances themselves, while extras and features are present but empty.
        val d = read(5) { i(1, 9) } as ServiceRequest
        assertSame(ServiceRequest.DEFAULT_SCOPES, d.scopes)
        assertSame(ServiceRequest.DEFAULT_FEATURES, d.apiFeatures)
        assertEquals(listOf(9, true, 0), listOf(d.version, d.extras!!.isEmpty, d.features!!.size))
    }

    @Test
    fun signInResponse() {
        val b = Binder()
        val r = read(0) {
            // Ints 1 and 0 read back as true and false for the two trailing flags. The nested
            // object at id 3 carries the connection result's code and resolution.
            i(1, 1); W.writeBinder(this, 2, b); o(3) { i(1, 1); i(2, 4); W.writeParcelable(this, 3, pi, 0, false); s(4, "m") }; i(4, 1); i(5, 0)
        } as AuthParams
        val c = r.connectionResult!!
        assertEquals(listOf(1, b, 4, pi, true, false), listOf(r.version, r.accessorBinder, c.errorCode, c.resolution, r.saveDefaultAccount, r.fromCrossClientAuth))
    }

    @Test
    fun connectionInfo() {
        val r = read(3) {
            W.writeBundle(this, 1, Bundle().apply { putString("k", "v") })
            W.writeTypedArray(this, 2, arrayOf(FeatureInfo("f", 1, 2L)), 0)
            i(3, 5)
            // The inner filter omits id 3 and the outer config omits id 3. secondValues, never
            // written, reads as null, and id 4 holds a raw int array.
            o(4) { o(1) { i(1, 1); i(2, 1); i(4, 6); i(5, 7) }; i(2, 1); field(4) { writeIntArray(intArrayOf(8)) }; i(5, 9) }
        } as ExtrasBundle
        val c = r.config!!
        val f = c.scopeFilter!!
        assertEquals(listOf("v", "f", 5, true, false, 8, 9, null), listOf(r.extras!!.getString("k"), r.features!![0].name, r.count, c.firstFlag, c.secondFlag, c.firstValues!![0], c.count, c.secondValues))
        assertEquals(listOf(1, true, false, 6, 7), listOf(f.version, f.firstFlag, f.secondFlag, f.firstValue, f.secondValue))
        assertEquals(3, (read(2) { i(1, 3) } as VersionHolder).version)
    }

    @Test
    fun stateHolders() {
        // The flag and the value sit at swapped ids in the two types: ToggleState takes its flag
        // from id 1 and FlagState takes its flag from id 2.
        val t = read(6) { i(1, 1); i(2, 7) } as ToggleState
        val f = read(8) { i(1, 7); i(2, 1) } as FlagState
        assertEquals(listOf(7, true, 7, true), listOf(t.value, t.enabled, f.value, f.enabled))
        assertEquals(pi, (read(7) { W.writeParcelable(this, 1, pi, 0, false) } as PendingAction).pendingIntent)
        // Id 4 is not written, so secondTime stays null.
        val s = read(9) { i(1, 1); i(2, 2); l(3, 3L); i(5, 5) } as TimedState
        assertEquals(listOf<Any?>(1, 2, 3L, null, 5), listOf(s.code, s.kind, s.firstTime, s.secondTime, s.status))
    }

    @Test
    fun converterTable() {
        val r = read(10) { i(1, 1); o(2) { i(1, 1); list(2, { i(1, 1); s(2, "a"); i(3, 5) }) } } as IndexedValue
        val row = r.itemList!!.counts!![0] as NamedCount
        assertEquals(listOf(1, "a", 5), listOf(r.version, row.name, row.count))
    }

    @Test
    fun blobAndFieldMaps() {
        val r = read(17) {
            i(1, 1)
            // Id 2 is raw bytes, which come back as a Parcel. The test rewinds it to read the
            // long.
            field(2) { writeLong(42L) }
            o(3) { list(2, { s(2, "cls"); list(3, { s(2, "key"); o(3) { i(1, 4); s(2, "fld") } }) }); s(3, "root") }
        } as ReadableBlob
        val entry = r.tokenBatch!!.entries!![0] as EntryList
        val payload = entry.payloads!![0] as TokenPayload
        assertEquals(listOf("root", "cls", "key", "fld"), listOf(r.tokenBatch!!.name, entry.name, payload.name, payload.tokenInfo!!.name))
        assertEquals(42L, start(r.data!!).readLong())
    }

    @Test
    fun parcelImpl() {
        // Tag 13 reads a plain string and byte array with no header, so read() is not used.
        val r = ParcelCreator(13).createFromParcel(start(Parcel.obtain().apply { writeString("n"); writeByteArray(byteArrayOf(1, 2)) })) as ParcelImpl
        assertEquals(listOf("n", listOf<Byte>(1, 2)), listOf(r.name, r.data!!.toList()))
    }

    @Test
    fun locationRequestPlumbing() {
        // An empty body yields all the listed defaults, including an empty work source and a null
        // clientInfo.
        val d = read(27) {} as LocationRequest
        assertEquals(listOf(102, 3600000L, 600000L, 0L, Long.MAX_VALUE, Long.MAX_VALUE, Integer.MAX_VALUE, -1L, true, null),
            listOf(d.priority, d.interval, d.minInterval, d.delay, d.expiration, d.duration, d.maxUpdates, d.maxAge, d.workSource!!.isEmpty, d.clientInfo))
        // The client-info body is reused inside a location request and inside a TimedRequest.
        val client: Parcel.() -> Unit = { i(1, 2); s(3, "n"); s(4, "m"); s(6, "o"); o(7) { s(3, "parent") }; list(8, { s(1, "f") }) }
        val lc = read(20) {
            o(2) { o(1) { i(1, 100); l(2, 5L); o(17, client) }; list(5, { i(1, 7); s(2, "p") }); i(8, 1); i(12, 1); s(13, "x"); l(14, 9L) }
            W.writeBinder(this, 6, Binder()); s(8, "t")
        } as ListenerConfig
        val rc = lc.requestConfig!!
        val c = rc.locationRequest!!.clientInfo!!
        assertEquals(listOf(1, 100, 5L, 1, true, false, false, true, 9L, "t"), listOf(lc.version, rc.locationRequest!!.priority,
            rc.locationRequest!!.interval, rc.identities!!.size, rc.firstFlag, rc.secondFlag, rc.thirdFlag, rc.fourthFlag, rc.maxTime, lc.tag))
        assertEquals(listOf(2, "n", "m", "o", "parent", "f"), listOf(c.version, c.name, c.secondName, c.thirdName, c.parentInfo!!.name, (c.features!![0] as FeatureInfo).name))
        // time is not written, so it defaults to Long.MAX_VALUE.
        val t = read(25) { i(2, 3); i(3, 1); o(5, client) } as TimedRequest
        assertEquals(listOf(Long.MAX_VALUE, 3, true, "n"), listOf(t.time, t.count, t.enabled, t.clientInfo!!.name))
        val e = read(18) { W.writeParcelable(this, 4, pi, 0, false); s(6, "e") } as ServiceEndpoint
        assertEquals(listOf(pi, "e"), listOf(e.pendingIntent, e.tag))
        // List items decode as LocationRequest. The unwritten firstFlag reads false.
        val si = read(29) { list(1, { i(1, 104) }); i(3, 1) } as SourcedItems
        assertEquals(listOf(104, false, true), listOf((si.requests!![0] as LocationRequest).priority, si.firstFlag, si.secondFlag))
    }

    @Test
    fun locationResults() {
        val a = read(26) { i(1, 2); l(3, 9L); i(4, 0); list(5, { i(1, 7) }); i(6, 1) } as LocationAvailability
        assertEquals(listOf<Any>(0, 2, 1, 9L, 7), listOf(a.code, a.firstCount, a.secondCount, a.time, a.entries!![0].firstInt))
        // An empty LocationResult shares the EMPTY_LOCATIONS instance.
        assertSame(LocationResult.EMPTY_LOCATIONS, (read(28) {} as LocationResult).locations)
        val loc = Location("gps").apply { latitude = 1.5 }
        val r = read(28) { W.writeTypedArray(this, 1, arrayOf(loc), 0) } as LocationResult
        assertEquals(1.5, r.locations!![0].latitude, 0.0)
        assertEquals(8, (read(22) { o(1) { i(1, 8) } } as StatusResult).status!!.code)
    }

    @Test
    fun activityResultWrappers() {
        // Tag 23 reads the result code, then an int 1 before the Intent is present.
        val h = ParcelCreator(23).createFromParcel(start(Parcel.obtain().apply { writeInt(3); writeInt(1); Intent("i").writeToParcel(this, 0) })) as ReaderHolder
        assertEquals(listOf(3, "i"), listOf(h.resultCode, h.data!!.action))
        val sender = IntentSender(Binder())
        val p = Parcel.obtain().apply { writeParcelable(sender, 0); writeParcelable(null, 0); writeInt(1); writeInt(2) }
        val s = ParcelCreator(24).createFromParcel(start(p)) as SenderIntent
        assertEquals(listOf(sender, null, 1, 2), listOf(s.intentSender, s.fillInIntent, s.flagsMask, s.flagsValues))
        // A null intentSender makes the tag-24 read throw NullPointerException instead of
        // returning an object.
        val missing = start(Parcel.obtain().apply { writeParcelable(null, 0); writeInt(0) })
        assertThrows(NullPointerException::class.java) { ParcelCreator(24).createFromParcel(missing) }
    }

    @Test
    fun readerErrors() {
        // The unknown id 9 is skipped, and id 1 is still read.
        assertEquals(5, (read(2) { s(9, "skip"); i(1, 5) } as VersionHolder).version)
        val badHeader = Parcel.obtain().apply { writeInt(0xFFFF0001.toInt()); writeInt(0) }
        val overrun = Parcel.obtain().apply { writeInt(0xFFFF4F45.toInt()); writeInt(4); writeInt((4 shl 16) or 1); writeInt(5) }
        val wrongSize = Parcel.obtain().apply { nest { l(1, 5L) } }
        // Each malformed parcel must raise the parse exception checked below rather than yield an
        // object. wrongSize writes an 8-byte field where the version is read.
        for (p in listOf(badHeader, overrun, wrongSize)) {
            assertThrows(o_2.ParseException::class.java) { ParcelCreator(2).createFromParcel(start(p)) }
        }
    }

    @Test
    fun newArrayMatchesEachTag() {
        val plain = mapOf(13 to ParcelImpl::class.java, 23 to ReaderHolder::class.java, 24 to SenderIntent::class.java)
        // For tags 0 to 30, newArray(2) must produce elements of the class that tag creates. Tags
        // 13, 23 and 24 are not read with the header format, so their classes are listed directly.
        for (tag in 0..30) {
            val made = plain[tag] ?: read(tag) {}!!.javaClass
            val array = ParcelCreator(tag).newArray(2)
            assertEquals(listOf(made, 2), listOf(array.javaClass.componentType, array.size))
        }
    }
}
