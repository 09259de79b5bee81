// Stand-in for Google Play billing's PurchasesUpdatedListener.
package com.android.billingclient.api;

import java.util.List;

public interface h {

    /** onPurchasesUpdated(responseCode, purchases) */
    void a(int responseCode, List<g> purchases);
}
