/*
 * Converts Android activity results, Play Billing purchases and response bundles into the app's
 * message wrappers. It also holds small static helpers for parcels, plugin registration by
 * reflection, coroutine context elements, Kotlin classes and error lists. Each FlagConverter
 * instance picks a result-parsing branch from its kind; everything else lives in the companion and
 * needs no instance. convertPurchases reads each Purchase's JSON into a PurchaseRecordWrapper, and
 * toBillingResult maps a numeric response code onto ResponseCode. parsePurchasesBundle checks a
 * returned Bundle in a fixed order and stops at the first failing check, returning an outcome
 * paired with a code.
 */
package app.billing

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import purchases.ResponseResult as BillingOutcome
import purchases.StandardResults as BillingResults
import billingapi.BundleParseResult
import billingapi.ProductQuery
import billingapi.TextPair
import com.android.billingclient.api.Purchase
import com.google.android.gms.internal.play_billing.BillingHelper
import common.SharedObject
import engine.AppEngine
import io.flutter.plugins.GeneratedPluginRegistrant
import java.lang.reflect.Method
import java.util.Collections
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.reflect.KClass
import messages.AccountIdentifiersWrapper
import messages.BillingException
import messages.BillingResultWrapper
import messages.PendingPurchaseUpdateWrapper
import messages.ProductType
import messages.ProductWrapper
import messages.PurchaseRecordWrapper
import messages.PurchaseStateWrapper
import messages.ResponseCode
import org.json.JSONObject
import intents.ReaderHolder

/**
 * The kind is fixed at construction and chooses which branch of parseResult runs on every call.
 */
class FlagConverter(@JvmField val kind: Int) {
    /**
     * Kind 1 returns a map from permission name to granted flag; every other kind, including
     * values outside 0 to 2, returns a ReaderHolder wrapping the raw code and intent.
     */
    public fun parseResult(resultCode: Int, intent: Intent?): Any? {
        when (kind) {
            0 -> return ReaderHolder(resultCode, intent)
            1 -> {
                val result = emptyMap<String, Boolean>()
                // Only a RESULT_OK result that carries an intent is read; a cancelled result or a
                // null intent yields the empty map.
                if (resultCode == android.app.Activity.RESULT_OK && intent != null) {
                    val permissions =
                        intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS")
                    val grantResults =
                        intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS")
                    if (grantResults != null && permissions != null) {
                        // Each grant result becomes true only when it equals PERMISSION_GRANTED,
                        // so grant results of [0, -1] become [true, false].
                        val grantState = grantResults.map { it == PackageManager.PERMISSION_GRANTED }
                        var filteredPermissions = permissions.filterNotNull()
                        // zip stops at the shorter list, so names [A, B] with grant results [0]
                        // give {A=true}; a repeated name keeps the value from its last pair.
                        return filteredPermissions.zip(grantState)
                            .toMap()
                    }
                }
                // Also reached when either extra array is absent from the intent.
                return result
            }
            2 -> return ReaderHolder(resultCode, intent)
        }
        // Fallback for any kind other than 0, 1 or 2, giving the same ReaderHolder as kinds 0 and
        // 2.
        return ReaderHolder(resultCode, intent)
    }

    companion object {
        // Static state kept for callers elsewhere in the app
        @JvmField
        var sharedObject: SharedObject? = null

        /**
         * A plain mutable static with no synchronization in the code shown; its value is whatever
         * the last writer stored.
         */
        @JvmField
        var reflectionInitialized: Boolean = false

        /**
         * Starts null; nothing in this class assigns it, so readers must handle the null case.
         */
        @JvmField
        var reflectedClass: Class<*>? = null

        @JvmField
        var reflectedMethod: Method? = null

        /** Writes a presence flag followed by the [bundle], or only a zero flag when it is null. */
        @JvmStatic
        fun writeBundle(parcel: Parcel, bundle: Bundle?) {
            // A reader must read this int first and read a bundle only when it is 1.
            if (bundle != null) {
                parcel.writeInt(1)
                // The bundle follows its flag directly, so a reader has to consume the int before
                // unparcelling the bundle.
                bundle.writeToParcel(parcel, Parcelable.PARCELABLE_WRITE_RETURN_VALUE)
            } else {
                parcel.writeInt(0)
            }
        }

        /**
         * Entries come in a fixed order: the exception's toString, its simple class name, then
         * cause and stack trace. toErrorList below puts the class name first instead.
         */
        @JvmStatic
        fun exceptionToList(exception: Exception): ArrayList<String?> {
            return arrayListOf(
                exception.toString(),
                exception::class.java.simpleName,
                "Cause: ${exception.cause}, Stacktrace: ${Log.getStackTraceString(exception)}",
            )
        }

        /**
         * Finds a static registerWith(AppEngine) method by reflection and invokes it with a null
         * receiver. The engine is passed on as given, even when it is null.
         */
        @JvmStatic
        fun registerPlugins(engine: AppEngine?) {
            try {
                GeneratedPluginRegistrant::class.java.getDeclaredMethod(
                    "registerWith",
                    AppEngine::class.java
                ).invoke(null, engine)
            } catch (e: Exception) {
                // Any failure, such as a missing method or an exception thrown inside
                // registration, is only logged; nothing is rethrown, so callers cannot tell that
                // registration failed.
                Log.e(
                    "GeneratedPluginsRegister",
                    "Tried to automatically register plugins with FlutterEngine ($engine) but could"
                            + " not find or invoke the GeneratedPluginRegistrant."
                )
                Log.e("GeneratedPluginsRegister", "Received exception while registering", e)
            }
        }

        /** Returns the [element] when it belongs to [key], otherwise null. */
        @JvmStatic
        fun getElement(element: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext.Element? =
            if (element.key == key) element else null

        /** Returns an empty context when the [element] belongs to [key], otherwise the [element] itself. */
        @JvmStatic
        fun minusKey(element: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext =
            if (element.key == key) EmptyCoroutineContext else element

        /** Returns the Java class behind the [kClass]. */
        @JvmStatic
        fun <T : Any> javaClassOf(kClass: KClass<T>): Class<T> = kClass.java

        /** Returns the Java class behind the [kClass], boxed when it is a primitive type. */
        @JvmStatic
        fun <T : Any> javaObjectTypeOf(kClass: KClass<T>): Class<T> = kClass.javaObjectType

        /** Helper method to convert from the determined [ProductType] to the expected string value. */
        @JvmStatic
        val ProductType.google: String
            get() {
                // Only INAPP and SUBS have a string form; any other product type throws a
                // BillingException with the code UNKNOWN_TYPE.
                return when (this) {
                    ProductType.INAPP -> "inapp"
                    ProductType.SUBS -> "subs"
                    else -> throw BillingException(
                        null,
                        "UNKNOWN_TYPE",
                        "Unknown product type: ${this}",
                    )
                }
            }

        /** Converts from the string value determined by the Play Store. */
        @JvmStatic
        val String.planet: ProductType
            get() {
                // Only the exact string "subs" maps to SUBS; "inapp", an empty string or any other
                // value all map to INAPP.
                return when (this) {
                    "subs" -> ProductType.SUBS
                    else -> ProductType.INAPP
                }
            }

        /**
         * Converts a list of [Purchase] objects into [PurchaseRecordWrapper]s, reading the values from
         * the JSON data of each purchase.
         */
        @JvmStatic
        fun convertPurchases(purchaseHistory: List<Purchase>?): List<PurchaseRecordWrapper> {
            // A null list yields an empty list instead of throwing.
            if (purchaseHistory == null) {
                return Collections.emptyList()
            }

            val purchaseList: MutableList<PurchaseRecordWrapper> = ArrayList()

            for (purchase in purchaseHistory) {
                // An empty or absent orderId is stored as null rather than as an empty string.
                var orderId: String? = purchase.parsedJson.optString("orderId")
                if (TextUtils.isEmpty(orderId)) {
                    orderId = null
                }
                val json: JSONObject = purchase.parsedJson
                val packageName = json.optString("packageName")
                val purchaseTime = json.optLong("purchaseTime")
                // The "token" key takes precedence; "purchaseToken" is read only as its fallback
                // value when "token" is missing.
                val purchaseToken = json.optString("token", json.optString("purchaseToken"))

                val productIds = ArrayList<String>()
                // A productIds array wins over a single productId; when neither key exists, the
                // record gets an empty product list.
                if (json.has("productIds")) {
                    val productIdArray = json.optJSONArray("productIds")
                    if (productIdArray != null) {
                        for (index in 0 until productIdArray.length()) {
                            productIds.add(productIdArray.optString(index))
                        }
                    }
                } else if (json.has("productId")) {
                    productIds.add(json.optString("productId"))
                }

                // A missing autoRenewing key reads as false.
                val isAutoRenewing = json.optBoolean("autoRenewing")
                val developerPayload = json.optString("developerPayload")
                // Unlike autoRenewing, a missing acknowledged key reads as true.
                val isAcknowledged = json.optBoolean("acknowledged", true)

                // A raw state of 4 marks a pending purchase, every other value counts as purchased
                val rawState =
                    if (json.optInt("purchaseState", 1) != 4) Purchase.PurchaseState.PURCHASED
                    else Purchase.PurchaseState.PENDING

                // Example: a JSON purchaseState of 4 becomes PENDING, while 0, 2 or a missing key
                // (read as 1) become PURCHASED.
                var purchaseState = PurchaseStateWrapper.UNSPECIFIED

                when (rawState) {
                    Purchase.PurchaseState.PENDING -> purchaseState = PurchaseStateWrapper.PENDING
                    Purchase.PurchaseState.PURCHASED -> purchaseState = PurchaseStateWrapper.PURCHASED
                }

                // A missing quantity counts as one unit, widened to Long for the wrapper.
                val quantity = json.optInt("quantity", 1).toLong()

                val obfuscatedAccountId = json.optString("obfuscatedAccountId")
                val obfuscatedProfileId = json.optString("obfuscatedProfileId")
                val accountIdPair: TextPair? =
                    if (obfuscatedAccountId == null && obfuscatedProfileId == null) {
                        null
                    } else {
                        TextPair(obfuscatedAccountId, obfuscatedProfileId)
                    }

                // The pair's first value goes to the account field and its second value to the
                // profile field.
                var accountIdentifiers: AccountIdentifiersWrapper? = null
                if (accountIdPair != null) {
                    accountIdentifiers = AccountIdentifiersWrapper()
                    accountIdentifiers.obfuscatedAccountId = accountIdPair.first
                    accountIdentifiers.obfuscatedProfileId = accountIdPair.second
                }

                // A pending update wrapper is built only when the JSON holds a
                // pendingPurchaseUpdate object; otherwise the record's field stays null.
                val pendingJson = json.optJSONObject("pendingPurchaseUpdate")
                val pendingHolder: TaggedValue? =
                    if (pendingJson == null) null else TaggedValue(pendingJson, 10)

                var pendingPurchaseUpdate: PendingPurchaseUpdateWrapper? = null
                if (pendingHolder != null) {
                    // The holder was built from this same JSONObject just above, so the cast gives
                    // back the pendingPurchaseUpdate object.
                    val pendingData = pendingHolder.value as JSONObject
                    val pendingToken = pendingData.optString("purchaseToken")
                    val products = ArrayList<String>()
                    // Unlike the outer purchase, there is no single productId fallback here, so a
                    // missing array leaves the pending product list empty.
                    if (pendingData.has("productIds")) {
                        val productIdArray = pendingData.optJSONArray("productIds")
                        if (productIdArray != null) {
                            for (index in 0 until productIdArray.length()) {
                                products.add(productIdArray.optString(index))
                            }
                        }
                    }
                    pendingPurchaseUpdate = PendingPurchaseUpdateWrapper()
                    pendingPurchaseUpdate.products = products
                    if (pendingToken == null) {
                        throw IllegalStateException("Nonnull field \"purchaseToken\" is null.")
                    }
                    pendingPurchaseUpdate.purchaseToken = pendingToken
                }

                // Each required field is checked before it is set, and any failing check throws
                // IllegalStateException. That aborts the whole conversion, so no partial list is
                // returned.
                val record = PurchaseRecordWrapper()
                record.orderId = orderId
                if (packageName == null) {
                    throw IllegalStateException("Nonnull field \"packageName\" is null.")
                }
                record.packageName = packageName
                record.purchaseTime = purchaseTime
                if (purchaseToken == null) {
                    throw IllegalStateException("Nonnull field \"purchaseToken\" is null.")
                }
                record.purchaseToken = purchaseToken
                // Signature and originalJson come from the Purchase object itself, not from its
                // parsed JSON.
                val signature = purchase.signature
                if (signature == null) {
                    throw IllegalStateException("Nonnull field \"signature\" is null.")
                }
                record.signature = signature
                record.products = productIds
                record.isAutoRenewing = isAutoRenewing
                val originalJson = purchase.originalJson
                if (originalJson == null) {
                    throw IllegalStateException("Nonnull field \"originalJson\" is null.")
                }
                record.originalJson = originalJson
                if (developerPayload == null) {
                    throw IllegalStateException("Nonnull field \"developerPayload\" is null.")
                }
                record.developerPayload = developerPayload
                record.isAcknowledged = isAcknowledged
                record.quantity = quantity
                record.purchaseState = purchaseState
                record.accountIdentifiers = accountIdentifiers
                record.pendingPurchaseUpdate = pendingPurchaseUpdate

                purchaseList.add(record)
            }

            // Records keep the order of the input purchases.
            return purchaseList
        }

        /**
         * Inverse of booleanToByte: -1 gives null, 0 gives false, 1 gives true, and any other byte
         * also gives null.
         */
        @JvmStatic
        fun byteToBoolean(byte: Byte) =
            when (byte.toInt()) {
                -1 -> null
                0 -> false
                1 -> true
                else -> null
            }

        @JvmStatic
        fun booleanToByte(b: Boolean?): Byte {
            // Encodes null as -1, false as 0 and true as 1, which byteToBoolean decodes back.
            return (b?.let { if (it) 1 else 0 } ?: -1).toByte()
        }

        /**
         * Same three pieces as exceptionToList, but with the simple class name first and toString
         * second.
         */
        @JvmStatic
        fun Throwable.toErrorList(): List<String> =
            listOf(javaClass.simpleName, toString(), "Cause: $cause, Stacktrace: ${Log.getStackTraceString(this)}")

        /**
         * Maps a zero-based [value] to its one-based code out of 1 to 6, falling back to 1 when the
         * value is out of range.
         */
        @JvmStatic
        fun responseCodeFromValue(value: Int): Int {
            // Each code is tested against value + 1. For example, value 2 returns 3, while value 6
            // or -1 matches nothing and returns 1.
            val codes = intArrayOf(1, 2, 3, 4, 5, 6)
            for (code in codes) {
                if (code - 1 == value) {
                    return code
                }
            }
            return 1
        }

        /** Creates a [BillingResultWrapper] from the response code and debug message of a [BillingOutcome]. */
        @JvmStatic
        fun BillingOutcome.toBillingResult(): BillingResultWrapper {
            // Any numeric code not listed, such as 6, maps to ResponseCode.ERROR; for example, 7
            // maps to ITEM_ALREADY_OWNED.
            val responseCode: ResponseCode =
                when (this.responseCode) {
                    12 -> ResponseCode.NETWORK_ERROR
                    -2 -> ResponseCode.FEATURE_NOT_SUPPORTED
                    -1 -> ResponseCode.SERVICE_DISCONNECTED
                    0 -> ResponseCode.OK
                    1 -> ResponseCode.USER_CANCELED
                    2 -> ResponseCode.SERVICE_UNAVAILABLE
                    3 -> ResponseCode.BILLING_UNAVAILABLE
                    4 -> ResponseCode.ITEM_UNAVAILABLE
                    5 -> ResponseCode.DEVELOPER_ERROR
                    7 -> ResponseCode.ITEM_ALREADY_OWNED
                    8 -> ResponseCode.ITEM_NOT_OWNED
                    else -> ResponseCode.ERROR
                }
            val debugMessage = this.debugMessage

            val wrapper = BillingResultWrapper()
            wrapper.responseCode = responseCode
            // A missing debug message throws instead of defaulting, after the response code has
            // already been mapped.
            if (debugMessage == null) {
                throw IllegalStateException("Nonnull field \"debugMessage\" is null.")
            }
            wrapper.debugMessage = debugMessage
            return wrapper
        }

        /** Converts from the products type sent from Flutter to a java compatible list */
        @JvmStatic
        fun List<ProductWrapper>.getProductsList(): ArrayList<ProductQuery> {
            // Product types are converted with the google property, so one unsupported type throws
            // and no list is returned for the whole input.
            val products = ArrayList<ProductQuery>()
            for (item in this) {
                val params = TextPair()
                params.first = item.id
                params.second = item.productType.google
                if ("first_party" == params.second) {
                    throw IllegalArgumentException("Serialized doc id must be provided for first party products.")
                }
                // Checks run in order: the type string first, then a null id, then a null type;
                // the first failure stops the loop.
                if (params.first == null) {
                    throw IllegalArgumentException("Product id must be provided.")
                }
                if (params.second == null) {
                    throw IllegalArgumentException("Product type must be provided.")
                }
                products.add(ProductQuery(params))
            }

            return products
        }

        /**
         * Checks the purchases bundle returned for [methodName] and pairs the resulting billing
         * outcome with a code telling which check decided it.
         */
        @JvmStatic
        fun parsePurchasesBundle(methodName: String, purchaseDataBundle: Bundle?): BundleParseResult {
            // These locals are assigned exactly once in the final branch; every other path returns
            // earlier.
            val skuList: ArrayList<String>?
            val purchaseDataList: ArrayList<String>?
            val signatureList: ArrayList<String>?

            when {
                // A null bundle returns before any response code is read from it.
                purchaseDataBundle == null -> {
                    BillingHelper.logWarn(
                        "BillingClient",
                        "$methodName got null owned items list"
                    )
                    return BundleParseResult(BillingResults.ERROR, 54)
                }
                else -> {
                    // The response code and debug message are read through BillingHelper, and the
                    // outcome is built before any checks. A failing code is therefore returned
                    // with the bundle's own message.
                    val responseCode = BillingHelper.getResponseCode("BillingClient", purchaseDataBundle)
                    val debugMessage = BillingHelper.getDebugMessage("BillingClient", purchaseDataBundle)
                    val builder = BillingOutcome.newBuilder()
                    builder.responseCode = responseCode
                    builder.debugMessage = debugMessage
                    val result = builder.build()
                    when {
                        // A nonzero response returns the outcome read from the bundle, while every
                        // later failure returns the generic BillingResults.ERROR.
                        responseCode != 0 -> {
                            BillingHelper.logWarn(
                                "BillingClient",
                                "$methodName failed. Response code: $responseCode"
                            )
                            return BundleParseResult(result, 23)
                        }
                        // All three keys must be present; a key that maps to a null list passes
                        // this check and is caught by the null checks below.
                        !purchaseDataBundle.containsKey("INAPP_PURCHASE_ITEM_LIST") || !purchaseDataBundle.containsKey(
                            "INAPP_PURCHASE_DATA_LIST"
                        ) || !purchaseDataBundle.containsKey("INAPP_DATA_SIGNATURE_LIST") -> {
                            BillingHelper.logWarn(
                                "BillingClient",
                                "Bundle returned from $methodName doesn't contain required fields."
                            )
                            return BundleParseResult(BillingResults.ERROR, 55)
                        }
                        else -> {
                            skuList = purchaseDataBundle.getStringArrayList("INAPP_PURCHASE_ITEM_LIST")
                            purchaseDataList = purchaseDataBundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST")
                            signatureList = purchaseDataBundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST")
                        }
                    }
                    when {
                        // The lists are checked in the order SKUs, purchase data, then signatures,
                        // and the first null list decides the returned code.
                        skuList == null -> {
                            BillingHelper.logWarn(
                                "BillingClient",
                                "Bundle returned from $methodName contains null SKUs list."
                            )
                            return BundleParseResult(BillingResults.ERROR, 56)
                        }
                        purchaseDataList == null -> {
                            BillingHelper.logWarn(
                                "BillingClient",
                                "Bundle returned from $methodName contains null purchases list."
                            )
                            return BundleParseResult(BillingResults.ERROR, 57)
                        }
                        signatureList == null -> {
                            BillingHelper.logWarn(
                                "BillingClient",
                                "Bundle returned from $methodName contains null signatures list."
                            )
                            return BundleParseResult(BillingResults.ERROR, 58)
                        }
                        else -> {
                            // Success only requires the three lists to exist; their lengths are
                            // not compared and their contents are not read.
                            return BundleParseResult(BillingResults.OK, 1)
                        }
                    }
                }
            }
        }
    }
}
