// Stand-in for Play Billing's internal logging and bundle helpers.
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.util.Log;

public final class BillingHelper {
    public static void logWarn(String tag, String msg) {
        Log.w(tag, msg);
    }

    /** The bundle's response code: 0 when absent, 6 when the value is unusable. */
    public static int getResponseCode(String tag, Bundle bundle) {
        // A null bundle throws here; Play Billing logs it and returns 6.
        Object code = bundle.get("RESPONSE_CODE");
        if (code == null) {
            return 0;
        }
        if (code instanceof Integer) {
            return (Integer) code;
        }
        logWarn(tag, "Unexpected type for bundle response code: " + code.getClass().getName());
        return 6;
    }

    /** The bundle's debug message, "" when absent. */
    public static String getDebugMessage(String tag, Bundle bundle) {
        Object message = bundle.get("DEBUG_MESSAGE");
        return message instanceof String ? (String) message : "";
    }
}
