/*
 * Builds SafeParcel-layout parcels with ParcelWriter and checks that MapParcelCreator, chosen by
 * tag, reads each one into the expected map, location or measurement object. The private Parcel
 * extensions compose fields, and read wraps each test body in one outer object, rewinds to 0,
 * passes it to createFromParcel and casts to the declared type. Fields left unwritten let the
 * assertions pin each reader's defaults.
 */
package app.map.parcel

import android.os.Binder
import android.os.Bundle
import android.os.Parcel
import android.view.View
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.StreetViewPanoramaCamera
import event.BundleWrapper
import event.DataSnapshot
import event.EventRecord
import model.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import parcelio.ParcelWriter as W

@RunWith(RobolectricTestRunner::class)
class MapParcelCreatorTest {
    /**
     * A long-form field whose size is patched after body runs, so bodies of any length can nest.
     */
    private fun Parcel.obj(id: Int, body: Parcel.() -> Unit) {
        val start = W.beginObjectHeader(this, id)
        body()
        W.finishObjectHeader(this, start)
    }
    /**
     * A nested object: the field's payload is itself a complete object header, as a parcelable
     * field is written.
     */
    private fun Parcel.nest(id: Int, body: Parcel.() -> Unit) = obj(id) { obj(0x4F45, body) }
    /**
     * Follows the writeTypedArray layout: the count, then a 1 presence flag and an object for each
     * element; no null elements are written here.
     */
    private fun Parcel.items(id: Int, vararg bodies: Parcel.() -> Unit) = obj(id) {
        writeInt(bodies.size)
        bodies.forEach { writeInt(1); obj(0x4F45, it) }
    }
    /**
     * Fixed-size values use the short header with their byte size, 4 or 8.
     */
    private fun Parcel.int(id: Int, v: Int) { W.writeHeader(this, id, 4); writeInt(v) }
    private fun Parcel.flt(id: Int, v: Float) { W.writeHeader(this, id, 4); writeFloat(v) }
    private fun Parcel.lng(id: Int, v: Long) { W.writeHeader(this, id, 8); writeLong(v) }
    private fun Parcel.dbl(id: Int, v: Double) { W.writeHeader(this, id, 8); writeDouble(v) }
    private fun Parcel.str(id: Int, v: String) = W.writeString(this, id, v, false)
    /**
     * Longitude is always the negated latitude, so 4.0 gives -4.0 and tests can check longitude
     * from the latitude alone.
     */
    private fun Parcel.ll(id: Int, lat: Double) = nest(id) { dbl(2, lat); dbl(3, -lat) }
    /**
     * An event whose params field nests a Bundle under field 2, with origin "o" and time 9 shared
     * by every action.
     */
    private fun Parcel.action(id: Int, name: String) = nest(id) {
        str(2, name); nest(3) { W.writeBundle(this, 2, Bundle().apply { putString("k", name) }) }; str(4, "o"); lng(5, 9)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> read(tag: Int, body: Parcel.() -> Unit): T {
        val p = Parcel.obtain()
        p.obj(0x4F45, body)
        p.setDataPosition(0)
        // The cast is unchecked, so a wrong T fails with ClassCastException at the caller's
        // assignment, not here.
        return MapParcelCreator(tag).createFromParcel(p) as T
    }

    @Test
    fun locationSettingsResultReadsStatusAndFlags() {
        // Only flag fields 1, 3 and 6 are written, so the other three read false.
        val r: StatusResult = read(0) { nest(1) { int(1, 16); str(2, "no") }; nest(2) { int(1, 1); int(3, 1); int(6, 1) } }
        assertEquals(16, r.status!!.code)
        assertEquals("no", r.status!!.message)
        val f = r.flags!!
        assertEquals(listOf(true, false, true, false, false, true), listOf(f.flag1, f.flag2, f.flag3, f.flag4, f.flag5, f.flag6))
    }

    @Test
    fun availabilityEntryAndStrokeData() {
        // The first int and first long are never written, so 1 and -1 are the reader's defaults.
        val e: AvailabilityEntry = read(2) { int(2, 3); lng(4, 99) }
        assertEquals(listOf(1L, 3L, -1L, 99L), listOf(e.firstInt.toLong(), e.secondInt.toLong(), e.firstLong, e.secondLong))
        val s: StrokeData = read(3) {
            obj(1) { writeFloatArray(floatArrayOf(1f, 2f)) }; flt(4, 3f); flt(5, 4f); lng(6, 5); int(7, 6); flt(8, 7f); flt(9, 8f)
        }
        assertArrayEquals(floatArrayOf(1f, 2f), s.values, 0f)
        assertEquals(listOf(3f, 4f, 5f, 6f, 7f, 8f), listOf(s.first, s.second, s.timestamp, s.flags, s.third, s.fourth).map { it.toFloat() })
        // A zero-size field 1 reads as a null array, not an empty one.
        assertNull(read<StrokeData>(3) { W.writeHeader(this, 1, 0) }.values)
    }

    @Test
    fun mapOptionsReadTriStateFlagsAndValues() {
        val o: GoogleMapOptions = read(4) {
            int(2, 1); int(3, 0); int(4, 2); nest(5) { ll(2, 1.0); flt(3, 10f) }; int(6, -1); flt(16, 3f)
            nest(18) { ll(2, 4.0); ll(3, 5.0) }; int(20, 0xFF00FF); str(21, "id")
        }
        // 1 and 0 read as true and false; the flags asserted null were either never written or
        // given something other than 0 or 1.
        assertEquals(listOf(true, false, null, null), listOf(o.zOrderOnTop, o.useViewLifecycle, o.zoomControls, o.scrollDuringRotateOrZoom))
        assertEquals(2, o.mapType)
        assertEquals(1.0, o.camera.target!!.latitude, 0.0)
        assertEquals(10f, o.camera.zoom)
        assertEquals(3f, o.minZoom)
        // maxZoom is never written and stays null rather than taking a default number.
        assertNull(o.maxZoom)
        assertEquals(5.0, o.latLngBounds.northeast!!.latitude, 0.0)
        assertEquals(0xFF00FF, o.backgroundColor)
        assertEquals("id", o.mapId)
        // Without field 20 the background colour is null, not 0.
        assertNull(read<GoogleMapOptions>(4) { int(12, 1) }.backgroundColor)
    }

    @Test
    fun geometryReadsCornersBoundsAndCamera() {
        val q: LatLngQuad = read(10) { ll(2, 1.0); ll(3, 2.0); ll(4, 3.0); ll(5, 4.0); nest(6) { ll(2, 5.0); ll(3, 6.0) } }
        // farRight's longitude is -4.0 because ll negates the latitude.
        assertEquals(listOf(1.0, 2.0, 3.0, -4.0, 5.0, 6.0), listOf(q.nearLeft!!.latitude, q.nearRight!!.latitude,
            q.farLeft!!.latitude, q.farRight!!.longitude, q.bounds!!.southwest!!.latitude, q.bounds!!.northeast!!.latitude))
        val c: CameraPosition = read(5) { ll(2, 7.0); flt(3, 1f); flt(4, 2f); flt(5, 3f) }
        assertEquals(listOf(7f, 1f, 2f, 3f), listOf(c.target!!.latitude.toFloat(), c.zoom, c.tilt, c.bearing))
    }

    @Test
    fun polylineReadsPointsCapsPatternAndSpans() {
        // The assertSame checks below rely on binders written in-process coming back as the same
        // object.
        val icon = ObjectWrapper("icon")
        val stamp = Binder()
        val o: PolylineOptions = read(19) {
            // The point items carry only a latitude field; 1, 1, 0 in fields 6 to 8 read as
            // visible and geodesic true, clickable false.
            items(2, { dbl(2, 1.0) }, { dbl(2, 2.0) }); flt(3, 4f); int(4, 5); flt(5, 6f); int(6, 1); int(7, 1); int(8, 0)
            nest(9) { int(2, 3); W.writeBinder(this, 3, icon); flt(4, 2f) }; nest(10) { int(2, 1) }; int(11, 2)
            items(12, { int(2, 1); flt(3, 10f) }, { int(2, 2) })
            items(13, { nest(2) { flt(2, 5f); int(3, 7); int(4, 8); int(5, 1); nest(6) { W.writeBinder(this, 2, stamp) } }; dbl(3, 4.0) })
        }
        assertEquals(listOf(1.0, 2.0), o.points!!.map { (it as com.google.android.gms.maps.model.LatLng).latitude })
        assertEquals(listOf(4f, 5, 6f, true, true, false, 2), listOf(o.width, o.color, o.zIndex, o.visible, o.geodesic, o.clickable, o.jointType))
        assertEquals(3, o.startCap!!.type)
        assertSame(icon, o.startCap!!.icon!!.wrapper)
        assertEquals(2f, o.startCap!!.refWidth)
        // The end cap wrote only its type, so its icon and refWidth stay null.
        assertNull(o.endCap!!.icon)
        assertNull(o.endCap!!.refWidth)
        val p = o.pattern!!.map { it as PatternItem }
        // The second pattern item has no length field and reads it as null.
        assertEquals(listOf(1, 10f, 2, null), listOf(p[0].type, p[0].length, p[1].type, p[1].length))
        val span = o.spans!!.single() as CircleOptions
        val st = span.style!!
        // The span nests its style object in field 2 and its segment count, as a double, in field
        // 3.
        assertEquals(listOf(4.0, 5f, 7, 8, true), listOf(span.segments, st.width, st.startColor, st.endColor, st.visible))
        assertSame(stamp, st.stamp!!.binder)
    }

    @Test
    fun circleAndTileOverlayOptions() {
        val c: HeatmapOptions = read(12) {
            ll(2, 1.0); dbl(3, 2.0); flt(4, 3f); int(5, 4); int(6, 5); flt(7, 6f); int(8, 1); int(9, 1); items(10, { int(2, 1) })
        }
        assertEquals(listOf(1.0, 2.0, 3f, 4, 5, 6f, true, true), listOf(c.center.latitude, c.radius, c.strokeWidth,
            c.strokeColor, c.fillColor, c.zIndex, c.visible, c.clickable))
        assertEquals(1, (c.strokePattern.single() as PatternItem).type)
        val provider = Binder()
        val t: GroundOverlayOptions = read(9) { W.writeBinder(this, 2, provider); flt(4, 2f); flt(6, 0.5f) }
        assertSame(provider, t.provider.asBinder())
        // visible and fadeIn are unwritten, so false and true are the reader's defaults.
        assertEquals(listOf(false, true, 2f, 0.5f), listOf(t.visible, t.fadeIn, t.zIndex, t.transparency))
    }

    @Test
    fun tileMapStyleAndPointOfInterest() {
        val t: TileData = read(8) { int(2, 256); int(3, 128); obj(4) { writeByteArray(byteArrayOf(1, 2)) } }
        // Field 4 holds a raw byte array that reads back unchanged.
        assertEquals(listOf(256, 128, listOf<Byte>(1, 2)), listOf(t.width, t.height, t.data!!.toList()))
        assertEquals("[]", read<StringWrapper>(15) { str(2, "[]") }.value)
        val poi: InfoWindowData = read(18) { ll(2, 3.0); str(3, "t"); str(4, "s") }
        assertEquals(listOf(3.0, "t", "s"), listOf(poi.position!!.latitude, poi.title, poi.snippet))
    }

    @Test
    fun markerReadsIconViewAndDefaults() {
        val icon = ObjectWrapper("icon")
        val view = View(RuntimeEnvironment.getApplication())
        val m: MarkerOptions = read(16) {
            ll(2, 1.0); str(3, "t"); str(4, "s"); W.writeBinder(this, 5, icon); W.writeBinder(this, 18, ObjectWrapper(view))
            int(9, 1); int(19, 2); str(20, "d"); flt(21, 3f)
        }
        assertEquals(listOf(1.0, "t", "s", true, 2, "d", 3f), listOf(m.position.latitude, m.title, m.snippet, m.visible,
            m.collisionBehavior, m.contentDescription, m.altitude))
        assertSame(icon, m.icon.wrapper)
        // The view crosses the parcel inside an ObjectWrapper binder and comes back unwrapped as
        // the same View.
        assertSame(view, m.iconView)
        // These five values are defaults, since none of their fields is written.
        assertEquals(listOf(0f, 0f, 1f, 0.5f, 0f), listOf(m.anchorU, m.anchorV, m.alpha, m.infoWindowAnchorU, m.infoWindowAnchorV))
        // An empty body still builds a marker, with both icon forms null.
        val bare: MarkerOptions = read(16) {}
        assertNull(bare.icon)
        assertNull(bare.iconView)
    }

    @Test
    fun streetViewCameraLocationAndOrientation() {
        val c: StreetViewPanoramaCamera = read(21) { flt(2, 1f); flt(3, 2f); flt(4, 3f) }
        assertEquals(listOf(1f, 2f, 3f), listOf(c.zoom, c.tilt, c.bearing))
        val l: StreetViewPanoramaLocation = read(23) {
            items(2, { str(2, "a"); flt(3, 90f) }, { str(2, "b") }); ll(3, 4.0); str(4, "p")
        }
        // The second link wrote no bearing, so only its panoId is checked.
        assertEquals(listOf("a", 90f, "b", 4.0, "p"), listOf(l.links!![0]!!.panoId, l.links!![0]!!.bearing, l.links!![1]!!.panoId,
            l.position!!.latitude, l.panoId))
        val o: FloatPair = read(24) { flt(2, 5f); flt(3, 6f) }
        assertEquals(listOf(5f, 6f), listOf(o.first, o.second))
    }

    @Test
    fun measurementParcels() {
        val r: EventRecord = read(25) {
            str(2, "app"); str(3, "origin"); nest(4) { str(1, "prop"); lng(2, 4); obj(3) { writeValue("v") } }; lng(5, 5); int(6, 1)
            str(7, "trig"); action(8, "timeout"); lng(9, 6); action(10, "triggered"); lng(11, 7); action(12, "expired")
        }
        // The property's value is written with writeValue inside an object field and read back
        // through get().
        assertEquals(listOf("app", "origin", "prop", 4L, "v", 5L, true, "trig", 6L, 7L), listOf(r.appId, r.origin,
            r.value!!.name, r.value!!.setTime, r.value!!.get(), r.creationTime, r.active, r.triggerName, r.triggerTimeout, r.timeToLive))
        for ((e, n) in listOf(r.timeout to "timeout", r.triggered to "triggered", r.expired to "expired")) {
            // Each action keeps its own name and bundle entry, with the shared origin and time.
            assertEquals(listOf(n, n, "o", 9L), listOf(e!!.name, e.params!!.bundle!!.getString("k"), e.origin, e.time))
        }
        // A property with only a name gives a value whose get() is null.
        assertNull(read<EventRecord>(25) { nest(4) { str(1, "prop") } }.value!!.get())
        val b = read<BundleWrapper>(26) { W.writeBundle(this, 1, Bundle().apply { putInt("n", 1) }) }
        assertEquals(1, b.bundle!!.getInt("n"))
        val d: DataSnapshot = read(29) { str(1, "n"); lng(2, 7); int(3, 2) }
        // Field 1 feeds name, field 2 value and field 3 kind.
        assertEquals(listOf(7L, "n", 2), listOf(d.value, d.name, d.kind))
    }

    @Test
    fun newArrayMatchesTheBuiltClassForEveryTag() {
        // Every tag from -1 to 29 must build an object from an empty body, and newArray for that
        // tag must make arrays of exactly that class at the requested length.
        for (tag in -1..29) {
            val built: Any = read(tag) {}
            val array = MapParcelCreator(tag).newArray(2)
            assertEquals("tag $tag", built.javaClass, array.javaClass.componentType)
            assertEquals(2, array.size)
        }
    }
}
