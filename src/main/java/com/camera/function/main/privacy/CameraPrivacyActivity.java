/*
 * Runs at launch to decide whether to show the terms-and-privacy welcome screen and where to go
 * next. onCreate first updates the is_need_to_show_prime_view preference from the purchase flags
 * and an elapsed-time interval. On a first run it then builds the welcome text with tappable terms
 * and privacy links; otherwise it forwards at once to SplashPrimeActivity or CameraMainActivity.
 * The start button repeats the same routing and marks the welcome as seen. A BillingManager,
 * created only when neither purchase flag is set, reports to onPurchasesLoaded, which sets those
 * flags for later reads.
 */
package com.camera.function.main.privacy;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.g;
import com.camera.function.main.billing.BillingManager;
import com.camera.function.main.ui.CameraMainActivity;
import com.camera.function.main.ui.SplashPrimeActivity;
import com.goodcam.filter.aiface.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CameraPrivacyActivity extends AppCompatActivity implements BillingManager.PurchasesCallback {

    private TextView privacyText;

    private TextView startButton;

    /**
     * Created only for users without is_remove_ad or is_prime_month; released and nulled in
     * onDestroy.
     */
    private BillingManager billingManager;


    /**
     * Holds the welcome text with its spans, kept as a field so onResume can reapply it and
     * onDestroy can clear it.
     */
    private SpannableStringBuilder detailText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate sits inside the try so that any failure in the setup below falls to the
        // catch, which still performs the routing.
        try {
            super.onCreate(savedInstanceState);
            // Users with either purchase flag skip the offer logic entirely, and the offer flag is
            // forced off.
            if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                billingManager = new BillingManager(this, this);
                // On the very first run the offer is flagged and the current time is stored as the
                // start of the interval.
                if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("first_enter_splashprime", true)) {
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_need_to_show_prime_view", true).apply();
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("first_enter_app_date", System.currentTimeMillis()).apply();
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("first_enter_splashprime", false).apply();
                } else {
                    long lastShownTime = PreferenceManager.getDefaultSharedPreferences(this).getLong("first_enter_app_date", 0);
                    // The interval is stored as a string and parsed here; a non-numeric value
                    // throws NumberFormatException and lands in the outer catch.
                    int popIntervalHour = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this).getString("iab_pop_interval_hour", "1"));
                    long elapsedTime = System.currentTimeMillis() - lastShownTime;
                    // Integer division truncates: 7,200,000 ms gives 2, and 2 > 1 with the default
                    // "1" flags the offer, while 1 h 59 min gives 1 and does not. With an interval
                    // of 1, at least two full hours must pass.
                    long elapsedHours = elapsedTime / 1000 / 3600;
                    if (elapsedHours > popIntervalHour) {
                        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_need_to_show_prime_view", true).apply();
                        // The timestamp is reset only when the offer is flagged, so the interval
                        // is measured from the last time that happened.
                        PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("first_enter_app_date", System.currentTimeMillis()).apply();
                    } else {
                        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_need_to_show_prime_view", false).apply();
                    }
                }
            } else {
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_need_to_show_prime_view", false).apply();
            }
            // Height over width. For example, 2960 by 1440 gives about 2.06 and selects the tall
            // layout, while 1920 by 1080 gives about 1.78 and selects the standard one.
            float ratio =
                    getResources().getDisplayMetrics().heightPixels * 1.0f
                            / getResources().getDisplayMetrics().widthPixels * 1.0f;
            if (ratio > 1.9) {
                setContentView(R.layout.activity_privacy_s8);
            } else {
                setContentView(R.layout.activity_privacy);
            }
            MobclickAgent.setScenarioType(getApplicationContext(), MobclickAgent.EScenarioType.E_UM_NORMAL);
            MobclickAgent.openActivityDurationTrack(false);

            // The flag defaults to true, so the welcome screen appears until
            // setFirstRunWelcomeSeen writes false.
            if (getSharedPreferences("AppStartFirstActions", Context.MODE_PRIVATE).getBoolean("IsFirstRunWelcome", true)) {
                privacyText = (TextView) findViewById(R.id.privacy_text);
                startButton = (TextView) findViewById(R.id.privacy_start);
                startButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The purchase flags are reread at click time, so values written
                            // meanwhile by onPurchasesLoaded send the user straight to
                            // CameraMainActivity. is_need_to_show_prime_view was computed earlier
                            // in onCreate and is not recomputed.
                            if (!PreferenceManager.getDefaultSharedPreferences(CameraPrivacyActivity.this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(CameraPrivacyActivity.this).getBoolean("is_prime_month", false)) {
                                if (PreferenceManager.getDefaultSharedPreferences(CameraPrivacyActivity.this).getBoolean("is_need_to_show_prime_view", false)) {
                                    Intent intent = new Intent(CameraPrivacyActivity.this, SplashPrimeActivity.class);
                                    startActivity(intent);
                                    finish();
                                    overridePendingTransition(R.anim.fast_faded_in, 0);
                                    // The welcome is marked seen only when the user taps start, so
                                    // leaving this screen any other way shows it again on the next
                                    // launch.
                                    setFirstRunWelcomeSeen(CameraPrivacyActivity.this);
                                    return;
                                }
                                Intent intent = new Intent(CameraPrivacyActivity.this, CameraMainActivity.class);
                                startActivity(intent);
                                finish();
                                overridePendingTransition(R.anim.fast_faded_in, 0);
                                setFirstRunWelcomeSeen(CameraPrivacyActivity.this);
                                return;
                            }
                            Intent intent = new Intent(CameraPrivacyActivity.this, CameraMainActivity.class);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.fast_faded_in, 0);
                            setFirstRunWelcomeSeen(CameraPrivacyActivity.this);
                        } catch (Exception e) {
                        }
                    }
                });
                // The link ranges come from indexOf, so the terms and privacy titles must appear
                // verbatim inside teams_service_detail.
                try {
                    String teamsService = getResources().getString(R.string.teams_service_text);
                    String privacyPolicy = getResources().getString(R.string.privacy_policy_text);
                    String detail = getResources().getString(R.string.teams_service_detail);
                    detailText = new SpannableStringBuilder(detail);
                    int termsStart = detail.indexOf(teamsService);
                    int termsEnd = termsStart + teamsService.length();
                    // Each link gets three spans over the same range: a click handler, a highlight
                    // colour and an underline.
                    detailText.setSpan(
                            new ClickableSpan() {

                                @Override
                                public void onClick(View widget) {
                                    Intent intent = new Intent(CameraPrivacyActivity.this, CameraHelpActivity.class);
                                    intent.putExtra("show_or_hide_title", 101);
                                    // 206 makes CameraHelpActivity load the terms page.
                                    intent.putExtra("switch_webview_select", 206);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.activity_in, 0);
                                }

                            },
                            termsStart,
                            termsEnd,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    detailText.setSpan(
                            new ForegroundColorSpan(0xFF7CF4FF),
                            termsStart,
                            termsEnd,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    detailText.setSpan(
                            new UnderlineSpan(),
                            termsStart,
                            termsEnd,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    int privacyStart = detail.indexOf(privacyPolicy);
                    int privacyEnd = privacyStart + privacyPolicy.length();
                    detailText.setSpan(
                            new ClickableSpan() {

                                @Override
                                public void onClick(View widget) {
                                    Intent intent = new Intent(CameraPrivacyActivity.this, CameraHelpActivity.class);
                                    intent.putExtra("show_or_hide_title", 101);
                                    // 205 makes CameraHelpActivity load the privacy page.
                                    intent.putExtra("switch_webview_select", 205);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.activity_in, 0);
                                }

                            },
                            privacyStart,
                            privacyEnd,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    detailText.setSpan(
                            new ForegroundColorSpan(0xFF7CF4FF),
                            privacyStart,
                            privacyEnd,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    detailText.setSpan(
                            new UnderlineSpan(),
                            privacyStart,
                            privacyEnd,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // LinkMovementMethod is what lets taps on the ClickableSpans reach their
                    // onClick handlers.
                    privacyText.setMovementMethod(LinkMovementMethod.getInstance());
                    privacyText.setText(detailText);
                } catch (Resources.NotFoundException e) {
                }
            } else {
                // Returning users get no welcome screen and are routed at once, using the flags
                // set above.
                try {
                    if (!PreferenceManager.getDefaultSharedPreferences(CameraPrivacyActivity.this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(CameraPrivacyActivity.this).getBoolean("is_prime_month", false)) {
                        if (PreferenceManager.getDefaultSharedPreferences(CameraPrivacyActivity.this).getBoolean("is_need_to_show_prime_view", false)) {
                            Intent intent = new Intent(CameraPrivacyActivity.this, SplashPrimeActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(CameraPrivacyActivity.this, CameraMainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        Intent intent = new Intent(CameraPrivacyActivity.this, CameraMainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {
                }
            }
            getWindow().setBackgroundDrawable(null);
        } catch (Exception e) {
            // Runs when setup fails and performs the same routing as the returning-user branch,
            // without marking the welcome as seen.
            try {
                if (!PreferenceManager.getDefaultSharedPreferences(CameraPrivacyActivity.this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(CameraPrivacyActivity.this).getBoolean("is_prime_month", false)) {
                    if (PreferenceManager.getDefaultSharedPreferences(CameraPrivacyActivity.this).getBoolean("is_need_to_show_prime_view", false)) {
                        Intent intent = new Intent(CameraPrivacyActivity.this, SplashPrimeActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(CameraPrivacyActivity.this, CameraMainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Intent intent = new Intent(CameraPrivacyActivity.this, CameraMainActivity.class);
                    startActivity(intent);
                    finish();
                }
            } catch (Exception error) {
            }
        }
    }


    /**
     * Writes false to IsFirstRunWelcome in the AppStartFirstActions file, which is separate from
     * the default preferences used elsewhere here; it accepts any Context.
     */
    public static void setFirstRunWelcomeSeen(Context context) {
        context.getSharedPreferences("AppStartFirstActions", Context.MODE_PRIVATE).edit().putBoolean("IsFirstRunWelcome", false).apply();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("CameraPrivacyActivity");
        // privacyText is assigned only on the first-run path, so returning users skip this;
        // otherwise the spans built in onCreate are reapplied.
        if (privacyText != null) {
            privacyText.setMovementMethod(LinkMovementMethod.getInstance());
            privacyText.setText(detailText);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("CameraPrivacyActivity");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ClickableSpans are anonymous inner classes that reference this activity; clearing
        // the spans drops those references.
        if (detailText != null) {
            detailText.clearSpans();
            detailText = null;
        }
        if (billingManager != null) {
            billingManager.release();
            billingManager = null;
        }
    }

    @Override
    public final void onPurchasesLoaded(List<g> purchases) {
        if (purchases != null) {
            for (int i = 0; i < purchases.size(); ++i) {
                g currentPurchase = purchases.get(i);
                // A matching a() value sets is_prime_month for the monthly ID or is_remove_ad for
                // the one-time ID. Either flag bypasses the offer on later launches and in the
                // click routing.
                if (TextUtils.equals(currentPurchase.a(), "hw_cam_prime_monthly")) {
                    PreferenceManager
                            .getDefaultSharedPreferences(CameraPrivacyActivity.this)
                            .edit()
                            .putBoolean("is_prime_month", true)
                            .apply();
                } else if (TextUtils.equals(currentPurchase.a(), "hw_cam_prime_one_time_pay")) {
                    PreferenceManager
                            .getDefaultSharedPreferences(CameraPrivacyActivity.this)
                            .edit()
                            .putBoolean("is_remove_ad", true)
                            .apply();
                }

            }
        }
    }
}
