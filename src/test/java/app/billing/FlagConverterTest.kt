/*
 * Robolectric tests that pin FlagConverter's parseResult by kind and its companion helpers for
 * bundle flags, error lists, plugin registration, coroutine contexts, product types, purchase
 * JSON, byte flags and billing response codes. Several assertions compare a list of fields at
 * once, so the failure message shows every value together.
 */
package app.billing

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import app.billing.FlagConverter.Companion.getProductsList
import app.billing.FlagConverter.Companion.google
import app.billing.FlagConverter.Companion.planet
import app.billing.FlagConverter.Companion.toBillingResult
import app.billing.FlagConverter.Companion.toErrorList
import com.android.billingclient.api.Purchase
import engine.AppEngine
import intents.ReaderHolder
import io.flutter.plugins.GeneratedPluginRegistrant
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import messages.ProductType
import messages.ProductWrapper
import messages.PurchaseStateWrapper
import messages.ResponseCode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import purchases.ResponseResult
import purchases.StandardResults

@RunWith(RobolectricTestRunner::class)
class FlagConverterTest {
    @Test
    fun parseResultPairsPermissionsAndWrapsOtherKinds() {
        // Four names, one null and one repeated, against three grant codes: if the null is dropped
        // before pairing, a→0, b→-1, a→-1 gives this map, the later "a" replacing the earlier
        // grant.
        val intent = Intent()
            .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", arrayOf("a", null, "b", "a"))
            .putExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS", intArrayOf(0, -1, -1))
        assertEquals(mapOf("a" to false, "b" to false), FlagConverter(1).parseResult(Activity.RESULT_OK, intent))
        // A cancelled result gives an empty map even though the intent still carries permissions.
        assertEquals(emptyMap<String, Boolean>(), FlagConverter(1).parseResult(Activity.RESULT_CANCELED, intent))
        // Other kinds do no parsing: they wrap the result code and the very same Intent object, as
        // assertSame checks.
        for (kind in intArrayOf(0, 2, 7)) {
            val holder = FlagConverter(kind).parseResult(5, intent) as ReaderHolder
            assertEquals(5, holder.resultCode)
            assertSame(intent, holder.data)
        }
    }

    @Test
    fun writeBundleWritesFlagThenBundle() {
        val parcel = Parcel.obtain()
        FlagConverter.writeBundle(parcel, Bundle().apply { putString("k", "v") })
        // The null bundle writes only its 0 flag; the final check proves no bytes follow it.
        FlagConverter.writeBundle(parcel, null)
        parcel.setDataPosition(0)
        assertEquals(1, parcel.readInt())
        assertEquals("v", parcel.readBundle()!!.getString("k"))
        assertEquals(0, parcel.readInt())
        assertEquals(parcel.dataSize(), parcel.dataPosition())
    }

    @Test
    fun errorListsPutMessageAndClassInTheirOwnOrder() {
        val e = IllegalStateException("boom", RuntimeException("root"))
        val list = FlagConverter.exceptionToList(e)
        // exceptionToList puts toString first and the simple class name second, while toErrorList
        // swaps them, so the two are not interchangeable.
        assertEquals(listOf(e.toString(), "IllegalStateException"), list.subList(0, 2))
        assertEquals(listOf("IllegalStateException", e.toString()), e.toErrorList().subList(0, 2))
        // The third entry describes the cause and then begins the stack trace.
        assertTrue(list[2]!!.startsWith("Cause: java.lang.RuntimeException: root, Stacktrace: "))
    }

    @Test
    fun registerPluginsCallsTheRegistrant() {
        val engine = AppEngine()
        FlagConverter.registerPlugins(engine)
        // registered records each engine handed in; last() picks the one from this call.
        assertSame(engine, GeneratedPluginRegistrant.registered.last())
    }

    @Test
    fun coroutineAndClassHelpers() {
        // Two separate anonymous keys differ by identity, so other never matches element.
        val key = object : CoroutineContext.Key<AbstractCoroutineContextElement> {}
        val element = object : AbstractCoroutineContextElement(key) {}
        val other = object : CoroutineContext.Key<AbstractCoroutineContextElement> {}
        assertSame(element, FlagConverter.getElement(element, key))
        assertNull(FlagConverter.getElement(element, other))
        // Removing the only element's key leaves the empty context itself; removing an absent key
        // returns the element unchanged.
        assertSame(EmptyCoroutineContext, FlagConverter.minusKey(element, key))
        assertSame(element, FlagConverter.minusKey(element, other))
        // javaClassOf gives the primitive int class, javaObjectTypeOf the boxed Integer.
        assertSame(Int::class.javaPrimitiveType, FlagConverter.javaClassOf(Int::class))
        assertSame(Integer::class.java, FlagConverter.javaObjectTypeOf(Int::class))
    }

    @Test
    fun productTypesAndQueries() {
        assertEquals("inapp", ProductType.INAPP.google)
        assertEquals("subs", ProductType.SUBS.google)
        assertEquals(ProductType.SUBS, "subs".planet)
        // Any string other than "subs" maps to INAPP.
        assertEquals(ProductType.INAPP, "other".planet)
        val queries = listOf(ProductWrapper("p1", ProductType.SUBS), ProductWrapper("p2", ProductType.INAPP)).getProductsList()
        // Each query's product pair carries the id and the type's store string.
        assertEquals(listOf("p1" to "subs", "p2" to "inapp"), queries.map { it.product.first to it.product.second })
        val missing = runCatching { listOf(ProductWrapper(null, ProductType.INAPP)).getProductsList() }
        // One null product id fails the whole list with this message.
        assertEquals("Product id must be provided.", missing.exceptionOrNull()!!.message)
    }

    @Test
    fun convertPurchasesReadsEachPurchaseJson() {
        val full = Purchase(
            """{"orderId":"o1","packageName":"pkg","purchaseTime":7,"token":"t","purchaseToken":"pt",
            "productIds":["a","b"],"autoRenewing":true,"developerPayload":"d","acknowledged":false,
            "purchaseState":4,"quantity":3,"obfuscatedAccountId":"acc","obfuscatedProfileId":"prof",
            "pendingPurchaseUpdate":{"purchaseToken":"np","productIds":["c"]}}""", "sig"
        )
        val plain = Purchase("""{"purchaseToken":"pt2","productId":"x","purchaseState":0}""", "sig2")
        val (first, second) = FlagConverter.convertPurchases(listOf(full, plain))
        // The JSON has both token and purchaseToken, and the expected purchaseToken "t" shows
        // token wins; purchaseState 4 reads as PENDING.
        assertEquals(listOf("o1", "pkg", 7L, "t", listOf("a", "b"), true, "d", false, 3L, PurchaseStateWrapper.PENDING),
            listOf(first.orderId, first.packageName, first.purchaseTime, first.purchaseToken, first.products,
                first.isAutoRenewing, first.developerPayload, first.isAcknowledged, first.quantity, first.purchaseState))
        assertEquals("acc" to "prof", first.accountIdentifiers!!.obfuscatedAccountId to first.accountIdentifiers!!.obfuscatedProfileId)
        assertEquals("np" to listOf("c"), first.pendingPurchaseUpdate!!.purchaseToken to first.pendingPurchaseUpdate!!.products)
        // Fields absent from the plain JSON fall back: no orderId gives null, a single productId
        // becomes a one-item list, acknowledged defaults to true and quantity to 1, and state 0
        // reads as PURCHASED.
        assertEquals(listOf(null, "pt2", listOf("x"), true, 1L, PurchaseStateWrapper.PURCHASED, "sig2", plain.originalJson),
            listOf(second.orderId, second.purchaseToken, second.products, second.isAcknowledged, second.quantity,
                second.purchaseState, second.signature, second.originalJson))
        assertNull(second.pendingPurchaseUpdate)
        // A null purchase list converts to an empty list, not an error.
        assertTrue(FlagConverter.convertPurchases(null).isEmpty())
    }

    @Test
    fun byteAndResponseCodeConversions() {
        for (value in listOf(true, false, null)) {
            // null survives the round trip, so it has a byte of its own; an unmapped byte such as
            // 5 reads as null instead of throwing.
            assertEquals(value, FlagConverter.byteToBoolean(FlagConverter.booleanToByte(value)))
        }
        assertNull(FlagConverter.byteToBoolean(5))
        // Values map as 0→1, 5→6, 6→1, so two inputs share one output.
        assertEquals(listOf(1, 6, 1), listOf(0, 5, 6).map { FlagConverter.responseCodeFromValue(it) })
    }

    @Test
    fun toBillingResultMapsCodesByValue() {
        // 42 has no code of its own and falls back to ERROR, like 6; the debug message passes
        // through unchanged.
        val codes = mapOf(12 to ResponseCode.NETWORK_ERROR, -1 to ResponseCode.SERVICE_DISCONNECTED,
            0 to ResponseCode.OK, 7 to ResponseCode.ITEM_ALREADY_OWNED, 6 to ResponseCode.ERROR, 42 to ResponseCode.ERROR)
        for ((code, expected) in codes) {
            val wrapper = ResponseResult(code, "m$code").toBillingResult()
            assertEquals(expected, wrapper.responseCode)
            assertEquals("m$code", wrapper.debugMessage)
        }
        // A null debug message makes the conversion throw IllegalStateException instead of passing
        // null on.
        assertTrue(runCatching { ResponseResult(0, null).toBillingResult() }.exceptionOrNull() is IllegalStateException)
    }

    @Test
    fun parsePurchasesBundleNamesTheDecidingCheck() {
        // Each listed key gets a one-item list; keys left out are absent, which differs from the
        // keys set to null further down.
        fun bundle(vararg keys: String, code: Int = 0) = Bundle().apply {
            putInt("RESPONSE_CODE", code)
            putString("DEBUG_MESSAGE", "why")
            for (key in keys) putStringArrayList(key, arrayListOf("x"))
        }
        val item = "INAPP_PURCHASE_ITEM_LIST"
        val data = "INAPP_PURCHASE_DATA_LIST"
        val sig = "INAPP_DATA_SIGNATURE_LIST"
        fun code(b: Bundle?) = FlagConverter.parsePurchasesBundle("m", b).code
        // Each code names the check that decided: 54 for no bundle, 23 for a nonzero response code
        // (its code and message kept in result), 55 for an absent signature key, and 56, 57, 58
        // for an item, data or signature list present but null.
        assertEquals(54, code(null))
        val failed = FlagConverter.parsePurchasesBundle("m", bundle(code = 3))
        assertEquals(listOf(23, 3, "why"), listOf(failed.code, failed.result.responseCode, failed.result.debugMessage))
        assertEquals(55, code(bundle(item, data)))
        assertEquals(56, code(bundle(data, sig).apply { putStringArrayList(item, null) }))
        assertEquals(57, code(bundle(item, sig).apply { putStringArrayList(data, null) }))
        assertEquals(58, code(bundle(item, data).apply { putStringArrayList(sig, null) }))
        val ok = FlagConverter.parsePurchasesBundle("m", bundle(item, data, sig))
        // Success returns code 1 with the shared StandardResults.OK instance, not a fresh result.
        assertEquals(1, ok.code)
        assertSame(StandardResults.OK, ok.result)
    }
}
