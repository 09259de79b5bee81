/*
 * Handles a click that advances from the edit screen, sometimes showing an interstitial ad first.
 * For only two package checks, a random draw and two purchase flags, it tries three ad slots in a
 * fixed order. It logs analytics for a shown or missing ad, and on a miss it preloads every slot
 * and records how long since the last miss. Every path ends in NextStepHelper.proceed, so the user
 * always moves on whether or not an ad appeared.
 */
package com.brinelin.imageeditlibrary.editimage;

import android.preference.PreferenceManager;
import android.view.View;

import com.base.common.helper.NextStepHelper;
import com.base.common.util.AdShowTracker;
import com.base.common.util.ChannelChecker;
import com.mix.ad.AdManager;
import com.umeng.analytics.MobclickAgent;

final class AdClickListener implements View.OnClickListener {

    final EditImageActivity activity;

    AdClickListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (!ChannelChecker.isAiFaceCameraPackage(activity.getPackageName())
                && !ChannelChecker.isS9CameraPackage(activity.getPackageName())) {
            NextStepHelper.proceed(activity);
            return;
        }
        // The interval is read as text and parsed; nextInt(interval) is zero about once in
        // interval tries, so with "3" roughly one click in three reaches the ad code, and the
        // default "1" makes every eligible click try.
        int interval = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(activity).getString("fb_show_interval_times", "1"));
        if (activity.random.nextInt(interval) != 0 ||
                PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_remove_ad", false) ||
                PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_prime_month", false)) {
            NextStepHelper.proceed(activity);
            return;
        }
        boolean adShown = false;
        // Slots are tried as chaye3, then chaye, then chaye2, and adShown stops later slots once
        // one is displayed, so at most one ad is shown per click.
        if (AdManager.getInstance(activity.getApplicationContext()).isAdReady("chaye3")) {
            AdShowTracker.showAd(activity, "chaye3", "edit");
            MobclickAgent.onEvent(activity, "ad_edit_show");
            MobclickAgent.onEvent(activity, "ad_edit_show_para", "have");
            MobclickAgent.onEvent(activity, "ad_show_para", "have");
            adShown = true;
        }
        if (!adShown) {
            if (AdManager.getInstance(activity.getApplicationContext()).isAdReady("chaye")) {
                AdShowTracker.showAd(activity, "chaye", "edit");
                MobclickAgent.onEvent(activity, "ad_edit_show");
                MobclickAgent.onEvent(activity, "ad_edit_show_para", "have");
                MobclickAgent.onEvent(activity, "ad_show_para", "have");
                adShown = true;
            }
        }
        if (!adShown) {
            if (AdManager.getInstance(activity.getApplicationContext()).isAdReady("chaye2")) {
                AdShowTracker.showAd(activity, "chaye2", "edit");
                MobclickAgent.onEvent(activity, "ad_edit_show");
                MobclickAgent.onEvent(activity, "ad_edit_show_para", "have");
                MobclickAgent.onEvent(activity, "ad_show_para", "have");
                adShown = true;
            }
        }
        // No slot was ready, so all three are requested for next time and the gap since the
        // previous miss is reported in whole seconds.
        if (!adShown) {
            MobclickAgent.onEvent(activity, "ad_edit_show_para", "");
            MobclickAgent.onEvent(activity, "ad_show_para", "");
            AdManager.getInstance(activity.getApplicationContext()).loadAd(activity, "chaye3");
            AdManager.getInstance(activity.getApplicationContext()).loadAd(activity, "chaye");
            AdManager.getInstance(activity.getApplicationContext()).loadAd(activity, "chaye2");
            // Using the current time as the default makes the very first miss report a gap of 0.
            long lastRequestTime = PreferenceManager.getDefaultSharedPreferences(activity)
                    .getLong("ad_request_edit_time", System.currentTimeMillis());
            // Gaps over 30 seconds collapse into one bucket: a 45 second gap is sent as "31",
            // while a 12 second gap is sent as "12".
            if ((System.currentTimeMillis() - lastRequestTime) / 1000L > 30L) {
                MobclickAgent.onEvent(activity, "ad_edit_showfail_request_time", "31");
            } else {
                MobclickAgent.onEvent(activity, "ad_edit_showfail_request_time", String.valueOf((System.currentTimeMillis() - lastRequestTime) / 1000L));
            }
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putLong("ad_request_edit_time", System.currentTimeMillis()).apply();
        }
        NextStepHelper.proceed(activity);
    }
}
