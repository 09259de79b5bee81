/*
 * Checks the privacy launcher and its help pages under Robolectric. The tests read and write the
 * same default preferences and "AppStartFirstActions" file that the launcher uses. Preferences are
 * written first and SplashActivity is built after, because the launcher picks its next screen
 * while it is being built; nextScreen then pops the intent it started. returningUser stores a
 * welcome-seen mark, a prime interval as a string and a last prime view some hours back, so one
 * test can compare elapsed hours against the interval. The help tests build CameraHelpActivity
 * with a page code extra and read the URL that its WebView loaded last.
 */
package com.camera.function.main.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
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

@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

    /**
     * Read per test instance from the application Robolectric sets up for that test, so preference
     * writes in one test do not reach the next.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * Pops the intent, so a second call returns the next started screen; it throws a
     * NullPointerException when none is left.
     */
    private String nextScreen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Backdates the last prime view by the given hours plus one more minute. With 3 and "2" the
     * gap is 3 h 1 min and the prime offer shows. With 2 and "2" the gap is 2 h 1 min and the
     * camera opens, so the extra minute does not count as more than the interval.
     */
    private Activity returningUser(long hoursSincePrimeView, String intervalHours) {
        CameraPrivacyActivity.setFirstRunWelcomeSeen(RuntimeEnvironment.getApplication());
        prefs.edit().putBoolean("first_enter_splashprime", false).putString("iab_pop_interval_hour", intervalHours)
                .putLong("first_enter_app_date", System.currentTimeMillis() - hoursSincePrimeView * 3600_000L - 60_000L).apply();
        return Robolectric.setupActivity(SplashActivity.class);
    }

    @Test
    public void termsAndPrivacySpansOpenTheirPages() {
        // With fresh preferences the privacy text and its two links are showing.
        Activity activity = Robolectric.setupActivity(SplashActivity.class);
        Spanned text = (Spanned) ((TextView) activity.findViewById(R.id.privacy_text)).getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // Each span is checked by the exact words it covers before it is clicked, so swapping the
        // two links makes this test fail.
        assertEquals("Terms of Service", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        spans[0].onClick(null);
        // 206 selects the terms page and 205 the privacy page, the same codes the help-page test
        // loads; the default of 0 makes a missing extra fail the check.
        assertEquals(206, shadowOf(activity).getNextStartedActivity().getIntExtra("switch_webview_select", 0));
        assertEquals("Privacy Policy", text.subSequence(text.getSpanStart(spans[1]), text.getSpanEnd(spans[1])).toString());
        spans[1].onClick(null);
        assertEquals(205, shadowOf(activity).getNextStartedActivity().getIntExtra("switch_webview_select", 0));
    }

    @Test
    public void startButtonSendsPaidUserToCameraAndMarksWelcomeSeen() {
        // A paid user skips the prime offer: the launcher stores is_need_to_show_prime_view as
        // false while it is being built. Reading with a default of true means a missing key fails
        // the check.
        prefs.edit().putBoolean("is_prime_month", true).apply();
        Activity activity = Robolectric.setupActivity(SplashActivity.class);
        assertFalse(prefs.getBoolean("is_need_to_show_prime_view", true));
        activity.findViewById(R.id.privacy_start).performClick();
        assertEquals(CameraMainActivity.class.getName(), nextScreen(activity));
        // Mode 0 is Context.MODE_PRIVATE; the default of true means the key must actually have
        // been written as false.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("AppStartFirstActions", 0).getBoolean("IsFirstRunWelcome", true));
    }

    @Test
    public void primeViewComesBackOnlyAfterMoreThanTheIntervalHours() {
        // Both calls share one set of preferences; the second overwrites the first call's values
        // before it builds a new launcher.
        assertEquals(SplashPrimeActivity.class.getName(), nextScreen(returningUser(3, "2")));
        assertEquals(CameraMainActivity.class.getName(), nextScreen(returningUser(2, "2")));
        // After the shorter gap the launcher stores that no prime view is needed.
        assertFalse(prefs.getBoolean("is_need_to_show_prime_view", true));
    }

    @Test
    public void helpPagesLoadTheirAssetAndBackCloses() {
        // The same intent is reused for the privacy page after its code is changed to 205.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraHelpActivity.class).putExtra("switch_webview_select", 206);
        Activity terms = Robolectric.buildActivity(CameraHelpActivity.class, intent).setup().get();
        assertEquals("file:///android_asset/x_terms.html", shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl());
        // A back key-down finishes the help page.
        terms.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(terms.isFinishing());
        intent.putExtra("switch_webview_select", 205);
        Activity privacy = Robolectric.buildActivity(CameraHelpActivity.class, intent).setup().get();
        assertEquals("file:///android_asset/x_privacy.html", shadowOf((WebView) privacy.findViewById(R.id.webview)).getLastLoadedUrl());
        // CameraPrivacyDetailActivity takes no extra and still loads the privacy asset.
        Activity detail = Robolectric.setupActivity(CameraPrivacyDetailActivity.class);
        assertEquals("file:///android_asset/x_privacy.html", shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
