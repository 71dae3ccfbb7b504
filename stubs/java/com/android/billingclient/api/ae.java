/*
 * Stand-in for a purchase (not the real library), read from its JSON and signature.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class ae {
    private final String json;
    private final String signature;
    private final JSONObject fields;

    public ae(String json, String signature) throws JSONException {
        this.json = json;
        this.signature = signature;
        this.fields = new JSONObject(json);
    }

    /** order id */
    public String a() {
        return fields.optString("orderId");
    }

    /** package name */
    public String b() {
        return fields.optString("packageName");
    }

    /** product id */
    public String c() {
        return fields.optString("productId");
    }

    /** purchase time, ms */
    public long d() {
        return fields.optLong("purchaseTime");
    }

    /** purchase token */
    public String e() {
        return fields.optString("purchaseToken");
    }

    /** purchase state, 1 for purchased */
    public int f() {
        return fields.optInt("purchaseState");
    }

    /** developer payload */
    public String g() {
        return fields.optString("developerPayload");
    }

    /** acknowledged */
    public boolean h() {
        return fields.optBoolean("acknowledged");
    }

    /** the original JSON */
    public String i() {
        return json;
    }

    public String j() {
        return signature;
    }
}
