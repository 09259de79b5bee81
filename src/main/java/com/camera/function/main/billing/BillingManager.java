/*
 * Wraps a billing client for one Activity. The constructor builds the client with this object as
 * its update listener and connects; on a 0 connection response it runs a QueryPurchasesTask, which
 * reports back through a(int, List). Any work that needs a connection goes through
 * executeWhenConnected, which runs it at once while connected is true and otherwise reconnects
 * first. Entries that pass verifySignature collect in purchases, and the whole list goes to the
 * PurchasesCallback. release clears the client (only when its a() check is true), the Activity and
 * the callback.
 */
package com.camera.function.main.billing;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.c;
import com.android.billingclient.api.d;
import com.android.billingclient.api.e;
import com.android.billingclient.api.g;
import com.android.billingclient.api.h;
import com.base.common.widget.CustomToast;
import com.camera.function.main.ui.CameraApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class BillingManager implements h {

    /**
     * Used both to build the client and as the host for the purchase flow in PurchaseLauncher;
     * release sets it to null.
     */
    Activity activity;
    com.android.billingclient.api.b billingClient;
    /**
     * Holds the last code passed to the connection callback, and stays -1 until the first response
     * arrives.
     */
    int responseCode = -1;
    /**
     * Set true on a 0 connection response and false on the listener's a() call;
     * executeWhenConnected reads it to decide whether to reconnect.
     */
    boolean connected;

    /**
     * Package-visible so QueryPurchasesTask can clear it before a fresh result; a(int, List) only
     * appends, so without that clear a second query would repeat entries.
     */
    final List<g> purchases = new ArrayList<>();
    private final List<g> pendingPurchases = new ArrayList<>();

    private PurchasesCallback listener;

    public BillingManager(final Activity activity, PurchasesCallback listener) {
        this.activity = activity;
        this.listener = listener;
        // Build the billing client with this object as the purchases listener
        com.android.billingclient.api.b.a builder = new com.android.billingclient.api.b.a(this.activity, (byte) 0);
        // The builder's b field carries the listener, and the two checks below reject a missing
        // context or listener before c is constructed.
        builder.b = this;

        if (builder.a == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }

        if (builder.b == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        billingClient = new c(builder.a, builder.b);

        // The initial query is queued behind the connection and runs only on a 0 response.
        startConnection(new Runnable() {
            @Override
            public final void run() {
                executeWhenConnected(new QueryPurchasesTask(BillingManager.this));
            }
        });
    }

    /**
     * Only result 0 is handled. Each entry is checked with its a field as signed data and its b
     * field as signature, and entries that fail are dropped. The callback gets the whole collected
     * list, even when the argument is null.
     */
    @Override
    public final void a(int resultCode, List<g> purchases) {
        if (resultCode == 0) {
            if (purchases != null) {
                for (g purchase : purchases) {
                    if (!verifySignature(purchase.a, purchase.b)) {
                        new StringBuilder("Got a purchase: ").append(purchase).append("; but signature is bad. Skipping...");
                    } else {
                        new StringBuilder("Got a verified purchase: ").append(purchase);
                        this.purchases.add(purchase);
                    }
                }
            }
            PurchasesCallback purchasesCallback = this.listener;
            if (purchasesCallback != null) {
                purchasesCallback.onPurchasesLoaded(this.purchases);
            }
        }
    }

    public final void release() {
        com.android.billingclient.api.b bVar = this.billingClient;
        if (bVar != null && bVar.a()) {
            this.billingClient.b();
            this.billingClient = null;
        }
        if (this.activity != null) {
            this.activity = null;
        }
        if (this.listener != null) {
            this.listener = null;
        }
    }

    /**
     * Every response is stored in responseCode. A 0 response marks the client connected and runs
     * the runnable. Other codes show a toast only for a PurchaseLauncher, so a failed background
     * query stays silent.
     */
    private void startConnection(final Runnable runnable) {
        this.billingClient.a(new d() {
            @Override
            public final void a(int billingResponse) {
                if (billingResponse == 0) {
                    BillingManager.this.connected = true;
                    if (runnable != null) {
                        runnable.run();
                    }
                }
                if (billingResponse != 0 && runnable != null && (runnable instanceof PurchaseLauncher)) {
                    try {
                        CustomToast.makeText(CameraApplication.getAppContext(), "Billing is not available in your device").show();
                    } catch (Exception unused) {
                    }
                }
                BillingManager.this.responseCode = billingResponse;
            }

            @Override
            public final void a() {
                // Clearing the flag makes the next executeWhenConnected open a new connection.
                BillingManager.this.connected = false;
            }
        });
    }

    /**
     * When not connected, the runnable is deferred to the connection callback and runs only if
     * that response is 0; on any other code it is never run.
     */
    final void executeWhenConnected(Runnable runnable) {
        if (this.connected) {
            runnable.run();
        } else {
            startConnection(runnable);
        }
    }

    /**
     * Returns false when the signed data, key or signature is empty, or when decoding throws
     * IOException; otherwise it returns BillingSecurity.verify on the decoded key.
     */
    private static boolean verifySignature(String signedData, String signature) {
        //IAB Key
        String base64Key = "YOUR_BASE64_PUBLIC_KEY";
        if (base64Key.contains("CONSTRUCT_YOUR")) {
            throw new RuntimeException("Please update your app's public key at: BASE_64_ENCODED_PUBLIC_KEY");
        }
        try {
            if (!TextUtils.isEmpty(signedData) && !TextUtils.isEmpty(base64Key) && !TextUtils.isEmpty(signature)) {
                return BillingSecurity.verify(BillingSecurity.decodePublicKey(base64Key), signedData, signature);
            }
            return false;
        } catch (IOException e) {
            new StringBuilder("Got an exception trying to validate a purchase: ").append(e);
            return false;
        }
    }

    /**
     * additionalData is stored as accountId and ends up in field b of the flow parameters.
     */
    public final void launchPurchaseFlow(String skuId, String additionalData) {
        executeWhenConnected(new PurchaseLauncher(skuId, additionalData));
    }

    final class PurchaseLauncher implements Runnable {
        String sku;
        ArrayList<String> oldSkus;
        String accountId;

        PurchaseLauncher(String sku, String accountId) {
            this.sku = sku;
            // Always null from this constructor, so the c field of the flow parameters is null as
            // well.
            this.oldSkus = null;
            this.accountId = accountId;
        }

        @Override
        public final void run() {
            try {
                int responseCode;
                new StringBuilder("Launching in-app purchase flow. Replace old SKU? ").append(this.oldSkus != null);
                // The fields of params.a are filled in place, and that same object is then passed
                // with the Activity to billingClient.a.
                e.a params = new e.a((byte) 0);
                params.a.a = sku;
                params.a.b=accountId;
                params.a.c = oldSkus;
                e flowParams = params.a;
                responseCode = billingClient.a(activity, flowParams);
                // A non-zero launch result shows the same toast as a failed connection.
                if (responseCode != 0) {
                    try {
                        CustomToast.makeText(CameraApplication.getAppContext(), "Billing is not available in your device").show();
                    } catch (Exception unused) {
                    }
                }
            } catch (Exception ignored) {

            }
        }

    }

    /**
     * Receives the full accumulated purchases list after each a(0, ...) call.
     */
    public interface PurchasesCallback {
        void onPurchasesLoaded(List<g> list);
    }

}
