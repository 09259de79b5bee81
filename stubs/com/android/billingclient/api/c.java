// Stand-in for Google Play billing's client: it connects, holds no purchase unless a test adds one, and answers
// every purchase flow with "billing unavailable".
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class c extends b {

    static final int OK = 0;
    static final int BILLING_UNAVAILABLE = 3;

    private static final List<g> ownedPurchases = new ArrayList<>();

    private final Context context;
    private final h listener;
    private boolean ready;

    public c(Context context, h listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Only a test calls this: the store then reports the purchase as owned. */
    public static void addOwnedPurchase(g purchase) {
        ownedPurchases.add(purchase);
    }

    @Override
    public boolean a() {
        return ready;
    }

    @Override
    public void b() {
        ready = false;
    }

    @Override
    public void a(d stateListener) {
        ready = true;
        stateListener.a(OK);
    }

    @Override
    public int a(Activity activity, e params) {
        return BILLING_UNAVAILABLE;
    }

    @Override
    public g.a b(String skuType) {
        List<g> purchases = new ArrayList<>();
        for (g purchase : ownedPurchases) {
            if (skuType.equals(purchase.type)) {
                purchases.add(purchase);
            }
        }
        return new g.a(OK, purchases);
    }

    @Override
    public int a(String feature) {
        return OK;
    }
}
