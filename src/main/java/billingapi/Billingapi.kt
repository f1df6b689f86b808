package billingapi

import purchases.ResponseResult

/** The outcome of a purchases bundle check and the code of the check that decided it. */
class BundleParseResult(@JvmField val result: ResponseResult, @JvmField val code: Int)

/** One product to query: first is the product id, second its type string. */
class ProductQuery(@JvmField val product: TextPair)

/** Two strings: account and profile ids, or product id and type. */
class TextPair(var first: String? = null, var second: String? = null)
