/*
 * Checks purchase signature verification and how owned purchases turn into paid flags in the
 * default shared preferences. One test signs a product JSON with a fresh RSA key and hands the
 * result to BillingSecurity. The others open PrimeActivity or a BillingManager and read the
 * is_prime_month and is_remove_ad flags that are left behind.
 */
package com.camera.function.main.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.util.Base64;

import com.android.billingclient.api.c;
import com.android.billingclient.api.g;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    private static final String MONTHLY = "{\"productId\":\"hw_cam_prime_monthly\"}";

    @Test
    public void verifyAcceptsOnlyTheKeysOwnSignature() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(MONTHLY.getBytes());
        // A fresh 1024-bit RSA pair signs MONTHLY with SHA1withRSA. The public key is passed as
        // Base64 of its X.509 encoding, the form decodePublicKey parses.
        String signature = Base64.encodeToString(signer.sign(), Base64.DEFAULT);

        java.security.PublicKey key = BillingSecurity.decodePublicKey(Base64.encodeToString(keys.getPublic().getEncoded(), Base64.DEFAULT));
        assertTrue(BillingSecurity.verify(key, MONTHLY, signature));
        // Verification fails when either the signed text or the key changes.
        assertFalse(BillingSecurity.verify(key, "{\"productId\":\"hw_cam_prime_one_time_pay\"}", signature));
        assertFalse(BillingSecurity.verify(generator.generateKeyPair().getPublic(), MONTHLY, signature));
    }

    @Test
    public void restoredPurchaseThatFailsVerificationNeverMakesTheUserPaid() {
        // No key in this test made that signature, so the restored subscription must leave
        // is_prime_month false.
        c.addOwnedPurchase(new g(MONTHLY, "c2lnbmF0dXJl", "subs"));
        PrimeActivity activity = Robolectric.setupActivity(PrimeActivity.class);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_prime_month", false));
    }

    @Test
    public void loadedPurchasesAreRecordedAsPaidFlags() {
        final List<List<g>> reported = new ArrayList<>();
        PrimeActivity activity = Robolectric.setupActivity(PrimeActivity.class);
        BillingManager manager = new BillingManager(activity, reported::add);
        // A new manager reports once right away, here with an empty list.
        assertEquals(1, reported.size());
        assertTrue(reported.get(0).isEmpty());
        manager.release();

        // A subs item and an inapp item, given by product id, together set both paid flags.
        activity.onPurchasesLoaded(Arrays.asList(new g(MONTHLY, "", "subs"), new g("{\"productId\":\"hw_cam_prime_one_time_pay\"}", "", "inapp")));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_prime_month", false));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_remove_ad", false));
    }
}
