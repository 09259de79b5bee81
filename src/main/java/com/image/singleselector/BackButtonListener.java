/*
 * Handles a click on the preview screen's back control by closing ShowProductionImageActivity,
 * sometimes showing an interstitial first and logging analytics events. It shares lastClickTime
 * and random with the activity. The 500 ms debounce therefore counts taps on any listener that
 * writes lastClickTime. Default shared preferences choose between the broadcast-only close and the
 * ad path. The ad path also stores the time of its last failed ad request.
 */
package com.image.singleselector;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.base.common.util.AdShowTracker;
import com.base.common.util.PackageUtils;
import com.mix.ad.AdManager;
import com.umeng.analytics.MobclickAgent;

/**
 * Back button of the preview: closes it, possibly showing an interstitial first.
 */
final class BackButtonListener implements View.OnClickListener {
    /**
     * Set once in the constructor. Every read and write of shared click state goes through this
     * activity.
     */
    final ShowProductionImageActivity activity;
    
    BackButtonListener(final ShowProductionImageActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        // A click within 500 ms of the last accepted click is dropped entirely, and lastClickTime
        // is left unchanged.
        if (System.currentTimeMillis() - this.activity.lastClickTime > 500L) {
            // With the "notification" preference set, the preview closes and requests the main
            // activity by local broadcast, with no ad. The broadcasts still go out after finish()
            // returns.
            if (PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("notification", false)) {
                // finish_activity is broadcast before finish(), and start_main_activity after the
                // exit transition is set.
                LocalBroadcastManager.getInstance(this.activity).sendBroadcast(new Intent("finish_activity"));
                this.activity.finish();
                // Enter animation 0 means none, and the closing preview uses R.anim.activity_out.
                this.activity.overridePendingTransition(0, R.anim.activity_out);
                LocalBroadcastManager.getInstance(this.activity).sendBroadcast(new Intent("start_main_activity"));
            }
            else {
                // Same ad gating as the album button: edition package, a 1-in-n chance from
                // fb_show_interval_times (n must be positive), and neither is_remove_ad nor
                // is_prime_month set.
                if (PackageUtils.isMainEditionPackage(this.activity.getPackageName()) || PackageUtils.isFreeEditionPackage(this.activity.getPackageName()) || PackageUtils.isLiteEditionPackage(this.activity.getPackageName()) || PackageUtils.isPlusEditionPackage(this.activity.getPackageName())) {
                    // The stored string must parse as an integer, because nothing here catches the
                    // parse. For example, "3" makes nextInt return 0, 1 or 2, so about a third of
                    // clicks qualify.
                    final int interval = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this.activity).getString("fb_show_interval_times", "1"));
                    // The random draw happens on every qualifying click, before the two purchase
                    // flags are read, because && evaluates left to right.
                    if (this.activity.random.nextInt(interval) == 0 && !PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("is_prime_month", false)) {
                        // Placements are tried in the order chaye3, chaye, chaye2.
                        if (AdManager.getInstance(this.activity.getApplicationContext()).isAdLoaded("chaye3")) {
                            // "preview_back" is the source label passed with the placement. The
                            // three events that follow are the same for every placement.
                            AdShowTracker.showAd(this.activity, "chaye3", "preview_back");
                            MobclickAgent.onEvent(this.activity, "ad_preview_back_show");
                            MobclickAgent.onEvent(this.activity, "ad_preview_back_show_para", "have");
                            MobclickAgent.onEvent(this.activity, "ad_show_para", "have");
                        }
                        else if (AdManager.getInstance(this.activity.getApplicationContext()).isAdLoaded("chaye")) {
                            AdShowTracker.showAd(this.activity, "chaye", "preview_back");
                            MobclickAgent.onEvent(this.activity, "ad_preview_back_show");
                            MobclickAgent.onEvent(this.activity, "ad_preview_back_show_para", "have");
                            MobclickAgent.onEvent(this.activity, "ad_show_para", "have");
                        }
                        else if (AdManager.getInstance(this.activity.getApplicationContext()).isAdLoaded("chaye2")) {
                            AdShowTracker.showAd(this.activity, "chaye2", "preview_back");
                            MobclickAgent.onEvent(this.activity, "ad_preview_back_show");
                            MobclickAgent.onEvent(this.activity, "ad_preview_back_show_para", "have");
                            MobclickAgent.onEvent(this.activity, "ad_show_para", "have");
                        }
                        else {
                            // Logs "no" and requests all three placements. Elapsed seconds are
                            // tracked under its own key, ad_request_preview_back_time, and capped
                            // as "31".
                            MobclickAgent.onEvent(this.activity, "ad_preview_back_show_para", "no");
                            // The three load requests only start fetching. Nothing is shown on
                            // this click.
                            MobclickAgent.onEvent(this.activity, "ad_show_para", "no");
                            AdManager.getInstance(this.activity.getApplicationContext()).loadAd(this.activity, "chaye3");
                            AdManager.getInstance(this.activity.getApplicationContext()).loadAd(this.activity, "chaye");
                            AdManager.getInstance(this.activity.getApplicationContext()).loadAd(this.activity, "chaye2");
                            // With no stored time, the default is now, so the first failure logs
                            // "0". Stored 12 s ago logs "12", and 45 s ago logs "31" because 45 >
                            // 30.
                            final long lastRequestTime = PreferenceManager.getDefaultSharedPreferences(this.activity).getLong("ad_request_preview_back_time", System.currentTimeMillis());
                            MobclickAgent.onEvent(this.activity, "ad_preview_back_showfail_request_time", ((System.currentTimeMillis() - lastRequestTime) / 1000L > 30L) ? "31" : String.valueOf((System.currentTimeMillis() - lastRequestTime) / 1000L));
                            // Saving now makes the next failed click measure the gap from this
                            // request.
                            PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putLong("ad_request_preview_back_time", System.currentTimeMillis()).apply();
                        }
                    }
                }
                // Runs whether or not an ad was shown, so the preview always closes here.
                LocalBroadcastManager.getInstance(this.activity).sendBroadcast(new Intent("finish_activity"));
                // finish() follows any showAd call, so the ad is requested before the preview
                // closes.
                this.activity.finish();
                this.activity.overridePendingTransition(0, R.anim.activity_out);
            }
            // Both branches reach here, so every accepted click restarts the 500 ms window.
            this.activity.lastClickTime = System.currentTimeMillis();
        }
    }
}
