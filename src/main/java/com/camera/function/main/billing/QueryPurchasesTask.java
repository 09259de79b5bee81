/*
 * Queries the manager's billing client for entries of type "inapp". When a("subscriptions")
 * returns 0, it also queries "subs" and appends those results to the first list. If the "inapp"
 * result code is 0, BillingManager.purchases is cleared and the list goes through manager.a(0,
 * ...), which verifies each entry and notifies the callback. Any exception is logged as an
 * analytics event, and its name depends on a stored preference.
 */
package com.camera.function.main.billing;

import android.preference.PreferenceManager;

import com.android.billingclient.api.g;
import com.camera.function.main.ui.CameraApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

final class QueryPurchasesTask implements Runnable {

    final BillingManager manager;

    QueryPurchasesTask(BillingManager _this) {
        this.manager = _this;
    }

    @Override
    public final void run() {
        try {
            long startTimeNano = System.currentTimeMillis();
            g.a purchasesResult = this.manager.billingClient.b("inapp");
            new StringBuilder("Querying purchases elapsed time: ").append(System.currentTimeMillis() - startTimeNano).append("ms");
            // Subscriptions are queried only when this feature check returns 0.
            boolean verifySubscriptionSupported = this.manager.billingClient.a("subscriptions") == 0;
            if (verifySubscriptionSupported) {
                g.a subscriptionResult = this.manager.billingClient.b("subs");
                new StringBuilder("Querying purchases and subscriptions elapsed time: ").append(System.currentTimeMillis() - startTimeNano).append("ms");
                List<g> resultList = subscriptionResult.a;
                int subscriptionCount = resultList != null ? resultList.size() : 0;
                new StringBuilder("Querying subscriptions result code: ").append(subscriptionResult.b).append(" res: ").append(subscriptionCount);
                // Merge subscriptions into the in-app purchases list
                if (subscriptionResult.b == 0 && resultList != null) {
                    List<g> purchasesList = purchasesResult.a;
                    if (purchasesList != null) {
                        purchasesList.addAll(resultList);
                    }
                }
            } else if (purchasesResult.b != 0) {
                new StringBuilder("queryPurchases() got an error response code: ").append(purchasesResult.b);
            }
            BillingManager billingManager = this.manager;
            // Only the "inapp" code decides here, so a failed subs query does not block delivery.
            // Clearing first keeps entries that were already held from being added twice.
            if (billingManager.billingClient != null && purchasesResult.b == 0) {
                billingManager.purchases.clear();
                billingManager.a(0, purchasesResult.a);
                return;
            }
            new StringBuilder("Billing client was null or result code (").append(purchasesResult.b).append(") was bad - quitting");
        } catch (Exception e) {
            // Whether the preference "is_user_click_one_time_pay_btn" is set decides which event
            // name is sent. The exception is not rethrown.
            if (PreferenceManager.getDefaultSharedPreferences(CameraApplication.getAppContext()).getBoolean("is_user_click_one_time_pay_btn", false)) {
                MobclickAgent.onEvent(CameraApplication.getAppContext(), "prime_one_time_pay_error");
            } else {
                MobclickAgent.onEvent(CameraApplication.getAppContext(), "prime_subscription_error");
            }
        }
    }
}
