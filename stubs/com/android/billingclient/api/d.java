// Stand-in for Google Play billing's BillingClientStateListener.
package com.android.billingclient.api;

public interface d {

    /** onBillingSetupFinished(responseCode) */
    void a(int responseCode);

    /** onBillingServiceDisconnected() */
    void a();
}
