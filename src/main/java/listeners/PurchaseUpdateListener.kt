/*
 * Callback that takes a response result and a purchase list, which may be null.
 */
package listeners

import purchases.ResponseResult

/** Receives purchase updates. */
fun interface PurchaseUpdateListener {
    fun onUpdate(result: ResponseResult, purchases: List<*>?)
}
