/*
 * Part of the stand-in for Google Pay (see Wallet): a PaymentDataRequest held as its JSON text, which must be a
 * JSON object.
 */
package com.google.android.gms.wallet;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentDataRequest {
    private final String json;

    private PaymentDataRequest(String json) {
        this.json = json;
    }

    public static PaymentDataRequest fromJson(String json) {
        if (json == null) {
            throw new NullPointerException("json cannot be null");
        }
        try {
            new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Not a JSON object: " + e.getMessage(), e);
        }
        return new PaymentDataRequest(json);
    }

    public String toJson() {
        return json;
    }
}
