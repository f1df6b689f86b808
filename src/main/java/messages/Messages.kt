/*
 * Mutable holders and enums for billing data passed to Dart. A lateinit property throws if it is
 * read before it is set. The other properties start as null, zero, false or an empty list.
 */
package messages

/** Messages exchanged with the Dart side of the billing plugin. */
class AccountIdentifiersWrapper {
    var obfuscatedAccountId: String? = null
    var obfuscatedProfileId: String? = null
}

/**
 * The error code is kept apart from the message, and the cause may be null.
 */
class BillingException(cause: Throwable?, @JvmField val code: String, message: String) : RuntimeException(message, cause)

class BillingResultWrapper {
    lateinit var responseCode: ResponseCode
    lateinit var debugMessage: String
}

class PendingPurchaseUpdateWrapper {
    /**
     * The product list defaults to empty rather than null, and the purchase token must be set
     * before it is read.
     */
    var products: List<String> = emptyList()
    lateinit var purchaseToken: String
}

enum class ProductType { INAPP, SUBS }

/**
 * The product id may be null, but the product type is always required.
 */
class ProductWrapper(val id: String?, val productType: ProductType)

class PurchaseRecordWrapper {
    var orderId: String? = null
    lateinit var packageName: String
    var purchaseTime: Long = 0
    lateinit var purchaseToken: String
    lateinit var signature: String
    var products: List<String> = emptyList()
    var isAutoRenewing: Boolean = false
    lateinit var originalJson: String
    lateinit var developerPayload: String
    var isAcknowledged: Boolean = false
    var quantity: Long = 0
    lateinit var purchaseState: PurchaseStateWrapper
    /**
     * These two stay null unless a caller sets them.
     */
    var accountIdentifiers: AccountIdentifiersWrapper? = null
    var pendingPurchaseUpdate: PendingPurchaseUpdateWrapper? = null
}

enum class PurchaseStateWrapper { UNSPECIFIED, PURCHASED, PENDING }

enum class ResponseCode {
    NETWORK_ERROR, FEATURE_NOT_SUPPORTED, SERVICE_DISCONNECTED, OK, USER_CANCELED, SERVICE_UNAVAILABLE,
    BILLING_UNAVAILABLE, ITEM_UNAVAILABLE, DEVELOPER_ERROR, ITEM_ALREADY_OWNED, ITEM_NOT_OWNED, ERROR
}
