// Stand-in for Play Billing's Purchase: the original JSON, its signature and the parsed JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    public final String originalJson;
    public final String signature;
    public final JSONObject parsedJson;

    public Purchase(String json, String signature) throws JSONException {
        originalJson = json;
        this.signature = signature;
        parsedJson = new JSONObject(json);
    }

    /**
     * Lacks UNSPECIFIED_STATE (0), which Play Billing also defines.
     */
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }
}
