// Stand-in for the Play Billing client: nothing is purchased.
package purchases

import callbacks.SkuResponseListener
import com.google.android.gms.internal.play_billing.BillingHelper

/** Connection to the Play Store billing service: logs failures and tells listeners. */
class BillingConnection(@JvmField val broadcastManager: BroadcastManager) {
    /** Logs failure [reason] (24 = timeout) of store operation [operation]. */
    fun logFailure(reason: Int, operation: Int, result: ResponseResult) =
        BillingHelper.logWarn("BillingClient", "Failure $reason in operation $operation: ${result.responseCode} ${result.debugMessage}")

    /** Purchase query (operation 2): the listener gets the result and no purchases. */
    fun notifyListener(listener: SkuResponseListener, result: ResponseResult, reason: Int, e: Exception?) {
        logFailure(reason, 2, result)
        listener.onListResult(result, emptyList<Any>())
    }

    /** Details query (operation 8): the listener gets the result and no details. */
    fun notifyHandler(listener: SkuResponseListener, result: ResponseResult, reason: Int, e: Exception?) {
        logFailure(reason, 8, result)
        listener.onDetailsResult(result, null)
    }

    /** Consume (operation 6): the listener gets the result. */
    fun notifyCallback(listener: SkuResponseListener, result: ResponseResult, reason: Int, e: Exception?) {
        logFailure(reason, 6, result)
        listener.onResult(result)
    }
}
