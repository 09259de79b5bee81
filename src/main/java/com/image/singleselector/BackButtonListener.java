package com.image.singleselector;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.base.common.util.AdDisplayHelper;
import com.base.common.util.PackageUtils;
import com.mix.ad.AdManager;
import com.umeng.analytics.MobclickAgent;

/**
 * Back button of the preview: closes it, possibly showing an interstitial first.
 */
final class BackButtonListener implements View.OnClickListener {
    final ShowProductionImageActivity this$0;
    
    BackButtonListener(final ShowProductionImageActivity this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void onClick(final View view) {
        if (System.currentTimeMillis() - this.this$0.lastClickTime > 500L) {
            // With the "notification" preference set, the preview closes and requests the main
            // activity by local broadcast, with no ad. The broadcasts still go out after finish()
            // returns.
            if (PreferenceManager.getDefaultSharedPreferences(this.this$0).getBoolean("notification", false)) {
                LocalBroadcastManager.getInstance(this.this$0).sendBroadcast(new Intent("finish_activity"));
                this.this$0.finish();
                this.this$0.overridePendingTransition(0, R.anim.activity_out);
                LocalBroadcastManager.getInstance(this.this$0).sendBroadcast(new Intent("start_main_activity"));
            }
            else {
                // Same ad gating as the album button: edition package, a 1-in-n chance from
                // fb_show_interval_times (n must be positive), and neither is_remove_ad nor
                // is_prime_month set.
                if (PackageUtils.isMainEditionPackage(this.this$0.getPackageName()) || PackageUtils.isFreeEditionPackage(this.this$0.getPackageName()) || PackageUtils.isLiteEditionPackage(this.this$0.getPackageName()) || PackageUtils.isPlusEditionPackage(this.this$0.getPackageName())) {
                    final int intValue = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this.this$0).getString("fb_show_interval_times", "1"));
                    if (this.this$0.random.nextInt(intValue) == 0 && !PreferenceManager.getDefaultSharedPreferences(this.this$0).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(this.this$0).getBoolean("is_prime_month", false)) {
                        // Placements are tried in the order chaye3, chaye, chaye2.
                        if (AdManager.getInstance(this.this$0.getApplicationContext()).isAdLoaded("chaye3")) {
                            AdDisplayHelper.showInterstitial(this.this$0, "chaye3", "preview_back");
                            MobclickAgent.onEvent(this.this$0, "ad_preview_back_show");
                            MobclickAgent.onEvent(this.this$0, "ad_preview_back_show_para", "have");
                            MobclickAgent.onEvent(this.this$0, "ad_show_para", "have");
                        }
                        else if (AdManager.getInstance(this.this$0.getApplicationContext()).isAdLoaded("chaye")) {
                            AdDisplayHelper.showInterstitial(this.this$0, "chaye", "preview_back");
                            MobclickAgent.onEvent(this.this$0, "ad_preview_back_show");
                            MobclickAgent.onEvent(this.this$0, "ad_preview_back_show_para", "have");
                            MobclickAgent.onEvent(this.this$0, "ad_show_para", "have");
                        }
                        else if (AdManager.getInstance(this.this$0.getApplicationContext()).isAdLoaded("chaye2")) {
                            AdDisplayHelper.showInterstitial(this.this$0, "chaye2", "preview_back");
                            MobclickAgent.onEvent(this.this$0, "ad_preview_back_show");
                            MobclickAgent.onEvent(this.this$0, "ad_preview_back_show_para", "have");
                            MobclickAgent.onEvent(this.this$0, "ad_show_para", "have");
                        }
                        else {
                            // Logs "no" and requests all three placements. Elapsed seconds are
                            // tracked under its own key, ad_request_preview_back_time, and capped
                            // as "31".
                            MobclickAgent.onEvent(this.this$0, "ad_preview_back_show_para", "no");
                            MobclickAgent.onEvent(this.this$0, "ad_show_para", "no");
                            AdManager.getInstance(this.this$0.getApplicationContext()).loadAd(this.this$0, "chaye3");
                            AdManager.getInstance(this.this$0.getApplicationContext()).loadAd(this.this$0, "chaye");
                            AdManager.getInstance(this.this$0.getApplicationContext()).loadAd(this.this$0, "chaye2");
                            final long long1 = PreferenceManager.getDefaultSharedPreferences(this.this$0).getLong("ad_request_preview_back_time", System.currentTimeMillis());
                            MobclickAgent.onEvent(this.this$0, "ad_preview_back_showfail_request_time", ((System.currentTimeMillis() - long1) / 1000L > 30L) ? "31" : String.valueOf((System.currentTimeMillis() - long1) / 1000L));
                            PreferenceManager.getDefaultSharedPreferences(this.this$0).edit().putLong("ad_request_preview_back_time", System.currentTimeMillis()).apply();
                        }
                    }
                }
                // Runs whether or not an ad was shown, so the preview always closes here.
                LocalBroadcastManager.getInstance(this.this$0).sendBroadcast(new Intent("finish_activity"));
                this.this$0.finish();
                this.this$0.overridePendingTransition(0, R.anim.activity_out);
            }
            this.this$0.lastClickTime = System.currentTimeMillis();
        }
    }
}
