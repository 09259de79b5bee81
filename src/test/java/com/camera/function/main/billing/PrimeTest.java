/*
 * Exercises the prime purchase screens under Robolectric, where billing is unavailable, so every
 * purchase button ends in the same toast. The prime screen, its detail page and the splash prime
 * screen are driven by clicks and the back key. Both purchase screens close when the local
 * receiver_finish broadcast arrives, which sendFinish sends and then delivers.
 */
package com.camera.function.main.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.camera.function.main.ui.CameraMainActivity;
import com.camera.function.main.ui.SplashPrimeActivity;
import com.goodcam.filter.aiface.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrimeTest {

    private static void sendFinish() {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent("receiver_finish"));
        // Local broadcasts are delivered on the main looper, so idling it makes the receivers run
        // before the caller checks isFinishing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void primeScreenPagesChoiceBuyDetailAndClose() {
        PrimeActivity activity = Robolectric.setupActivity(PrimeActivity.class);
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Page 2 of the pager carries the "No ads" banner; selecting monthly switches the buy text
        // to the subscribe label.
        assertEquals("No ads", ((TextView) activity.findViewById(R.id.banner_text)).getText().toString());
        activity.findViewById(R.id.prime_monthly).performClick();
        assertEquals("Subscribe Now", ((TextView) activity.findViewById(R.id.prime_text)).getText().toString());
        activity.findViewById(R.id.prime).performClick();
        assertEquals("Billing is not available in your device", ShadowToast.getTextOfLatestToast());
        // The flag is read with a default of true, so false means the screen stored it when prime
        // was pressed.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_user_click_one_time_pay_btn", true));

        activity.findViewById(R.id.detail_text).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        // The detail link starts PrimeDetailActivity with is_prime_detail set to prime. That page
        // loads the bundled HTML asset, and back finishes it.
        assertEquals("prime", detail.getStringExtra("is_prime_detail"));
        Activity page = Robolectric.buildActivity(PrimeDetailActivity.class, detail).setup().get();
        assertEquals("file:///android_asset/s10_prime_detail.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());

        sendFinish();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void splashPrimeCloseGoesToCameraOnlyWhenDue() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("is_need_to_show_prime_view", true).apply();
        SplashPrimeActivity due = Robolectric.setupActivity(SplashPrimeActivity.class);
        due.findViewById(R.id.close).performClick();
        // With is_need_to_show_prime_view set, close starts the camera screen.
        assertEquals(CameraMainActivity.class.getName(), shadowOf(due).getNextStartedActivity().getComponent().getClassName());

        SplashPrimeActivity later = Robolectric.setupActivity(SplashPrimeActivity.class);
        // On the second splash screen, with no preference written by the test in between, close
        // only finishes and starts nothing.
        later.findViewById(R.id.close).performClick();
        assertTrue(later.isFinishing());
        assertEquals(null, shadowOf(later).getNextStartedActivity());
    }

    @Test
    public void splashPrimeTriesPurchaseSwallowsBackAndClosesOnBroadcast() {
        SplashPrimeActivity activity = Robolectric.setupActivity(SplashPrimeActivity.class);
        activity.findViewById(R.id.try_prime).performClick();
        assertEquals("Billing is not available in your device", ShadowToast.getTextOfLatestToast());
        // Back returns true, so the key is consumed and the splash screen stays open until the
        // broadcast.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
        sendFinish();
        assertTrue(activity.isFinishing());
    }
}
