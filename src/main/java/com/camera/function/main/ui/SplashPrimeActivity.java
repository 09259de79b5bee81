/*
 * Shows a purchase screen with a close button and a button that starts a one-time in-app purchase
 * through BillingManager. Purchases loaded by BillingManager come back through PurchasesCallback
 * and are recorded as boolean preferences. The activity also closes itself when a local
 * "receiver_finish" broadcast arrives. The back key is consumed, so the screen is left through the
 * close button or that broadcast, and the receiver and billing helper created in onCreate are
 * released in onDestroy.
 */
package com.camera.function.main.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.g;
import com.camera.function.main.billing.BillingManager;
import com.camera.function.main.util.ScreenUtil;
import com.goodcam.filter.aiface.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SplashPrimeActivity extends AppCompatActivity implements BillingManager.PurchasesCallback {
    private FrameLayout closeView;
    private TextView tryPrimeView;
    BillingManager billingHelper;
    private float aspectRatio;

    /**
     * Lets another component close this screen with the same exit animation as the close button.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            if (action.equals("receiver_finish")) {
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        // Screens more than 1.9 times as tall as wide get the tall layout: 1080x2220 gives about
        // 2.06 and uses it, while 1080x1920 gives 1.78 and uses the normal one.
        aspectRatio = 1f * height / width;
        if (aspectRatio > 1.9) {
            setContentView(R.layout.activity_splashprime_s8);
        } else {
            setContentView(R.layout.activity_splashprime);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("receiver_finish");
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, filter);
        billingHelper = new BillingManager(SplashPrimeActivity.this, SplashPrimeActivity.this);
        ImageView imageView = (ImageView) findViewById(R.id.logo_bg);
        LinearLayout.LayoutParams layoutParams =  (LinearLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidth();
        // Sizes the header image to the screen width and slightly taller than square; a
        // 1080-pixel-wide screen gives a height of 1092.
        layoutParams.height = Math.round(ScreenUtil.getScreenWidth() * 1.0111111f);

        closeView = (FrameLayout) findViewById(R.id.close);
        tryPrimeView = (TextView) findViewById(R.id.try_prime);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the flag set, the camera screen opens before this one closes and the flag
                // is then cleared, so later closes only finish; it is cleared even if starting the
                // activity throws.
                boolean needShowPrimeView = PreferenceManager.getDefaultSharedPreferences(SplashPrimeActivity.this).getBoolean("is_need_to_show_prime_view", false);
                if (needShowPrimeView) {
                    try {
                        Intent intent = new Intent(SplashPrimeActivity.this, CameraMainActivity.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(0, R.anim.activity_out);
                    } catch (Exception e) {
                    }
                    PreferenceManager.getDefaultSharedPreferences(SplashPrimeActivity.this).edit().putBoolean("is_need_to_show_prime_view", false).apply();
                } else {
                    finish();
                    overridePendingTransition(0, R.anim.activity_out);
                }
            }
        });

        tryPrimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Initiate the one-time "prime" payment
                billingHelper.launchPurchaseFlow("hw_cam_prime_one_time_pay", "inapp");
            }
        });
        getWindow().setBackgroundDrawable(null);
    }



    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen's start and end to MobclickAgent analytics under the activity's
        // name.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("SplashPrimeActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("SplashPrimeActivity");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (finishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        }
        if (billingHelper != null) {
            billingHelper.release();
            billingHelper = null;
        }
    }

    /**
     * Consumes the back key; every other key gets the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * An entry whose a() value matches the monthly id sets is_prime_month, and one matching the
     * one-time id sets is_remove_ad. This method only sets these flags to true, and a null list
     * changes nothing.
     */
    @Override
    public final void onPurchasesLoaded(List<g> purchases) {

        if (purchases != null) {
            for (int i = 0; i < purchases.size(); i++) {
                g purchase = purchases.get(i);
                if (TextUtils.equals(purchase.a(), "hw_cam_prime_monthly")) {
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_prime_month", true).apply();
                } else if (TextUtils.equals(purchase.a(), "hw_cam_prime_one_time_pay")) {
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_remove_ad", true).apply();
                }
            }
        }
    }
}
