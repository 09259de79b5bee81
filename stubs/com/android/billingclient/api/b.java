// Stand-in for Google Play billing's BillingClient (not served by any registry), under the names the code calls.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

public abstract class b {

    /** isReady() */
    public abstract boolean a();

    /** endConnection() */
    public abstract void b();

    /** startConnection(BillingClientStateListener) */
    public abstract void a(d listener);

    /** launchBillingFlow(Activity, BillingFlowParams) */
    public abstract int a(Activity activity, e params);

    /** queryPurchases(skuType) */
    public abstract g.a b(String skuType);

    /** isFeatureSupported(feature) */
    public abstract int a(String feature);

    /** BillingClient.Builder */
    public static final class a {
        public Context a;
        public h b;

        public a(Context context, byte unused) {
            this.a = context;
        }
    }
}
