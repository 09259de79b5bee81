// Stand-in for Google Play billing's Purchase: the signed JSON, its signature and the sku read from it.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class g {
    /** original JSON */
    public String a;
    /** signature */
    public String b;
    final String type;

    public g(String originalJson, String signature, String type) {
        this.a = originalJson;
        this.b = signature;
        this.type = type;
    }

    /** getSku() */
    public String a() {
        try {
            return new JSONObject(a).optString("productId");
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + a;
    }

    /** Purchase.PurchasesResult */
    public static class a {
        public List<g> a;
        public int b;

        a(int responseCode, List<g> purchases) {
            this.b = responseCode;
            this.a = purchases;
        }
    }
}
