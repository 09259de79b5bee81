// Stand-in for Google Play billing's BillingFlowParams.
package com.android.billingclient.api;

import java.util.ArrayList;

public class e {
    /** sku */
    public String a;
    /** sku type */
    public String b;
    /** old skus */
    public ArrayList<String> c;

    /** BillingFlowParams.Builder */
    public static final class a {
        public e a = new e();

        public a(byte unused) {
        }
    }
}
