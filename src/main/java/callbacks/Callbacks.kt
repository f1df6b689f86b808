package callbacks

import app.billing.FlagConverter
import messages.BillingResultWrapper
import purchases.ResponseResult

/** Sends a billing result to the Dart side. */
fun interface StreetViewOptions {
    fun complete(result: BillingResultWrapper)
}

/** Receives a store call's result and list. */
fun interface ListResponseListener {
    fun onListResponse(result: ResponseResult, list: List<*>)
}

/** Receives a store call's answer and passes its result on to [callback] (a [StreetViewOptions]). */
open class SkuResponseListener(@JvmField val callback: Any?) {
    open fun onListResult(result: ResponseResult, list: List<*>) = forward(result)
    open fun onDetailsResult(result: ResponseResult, details: Any?) = forward(result)
    open fun onResult(result: ResponseResult) = forward(result)
    open fun onStatus(result: ResponseResult) = forward(result)

    /**
     * Lists and details are dropped; only the converted result reaches callback, which must be a
     * StreetViewOptions or this throws ClassCastException.
     */
    private fun forward(result: ResponseResult) =
        (callback as StreetViewOptions).complete(with(FlagConverter) { result.toBillingResult() })
}
