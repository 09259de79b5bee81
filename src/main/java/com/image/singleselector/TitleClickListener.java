/*
 * Handles a tap on the title, which leads back to the album. It either closes this screen or opens
 * the album with albumConfig, and records in preferences whether the album should reload from
 * storage. For some builds it may then show an ad from the first ready of three slots through
 * AdShowTracker. If none is ready, it requests all three and logs how long it has been since the
 * last failed attempt. Taps use the activity's shared 500 ms debounce through lastClickTime.
 */
package com.image.singleselector;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.base.common.util.AdShowTracker;
import com.base.common.util.PackageUtils;
import com.image.singleselector.util.ActivityLauncher;
import com.mix.ad.AdManager;
import com.umeng.analytics.MobclickAgent;

/**
 * 跳转到相册
 */
final class TitleClickListener implements View.OnClickListener {
    final ShowProductionImageActivity activity;
    
    TitleClickListener(final ShowProductionImageActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        if (System.currentTimeMillis() - this.activity.lastClickTime > 500L) {
            MobclickAgent.onEvent(this.activity, "gallery_click_album");
            // When the gallery flag is set, the reload flag is stored and the user returns to the
            // previous screen. Otherwise albumConfig is opened and the reload flag is cleared.
            if (PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("is_select_image_from_gallery", false)) {
            	PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putBoolean("is_reload_image_from_sdcard", true).apply();
                // The reload broadcast goes out only when an image was deleted here or the current
                // item is a favorite.
                if (this.activity.hasDeletedImage || this.activity.isFavorite) {
                    LocalBroadcastManager.getInstance(this.activity).sendBroadcast(new Intent("reload_image_from_sdcard"));
                }
                // finish() only schedules the close, so the ad code below still runs with this
                // activity as its context.
                this.activity.finish();
                this.activity.overridePendingTransition(0, R.anim.activity_out);
            }
            else {
            	PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putBoolean("is_reload_image_from_sdcard", false).apply();
                ActivityLauncher.startAlbum(this.activity, this.activity.albumConfig);
                // The plus edition finishes with no transition. Every other package uses the
                // activity_in animation.
                if (PackageUtils.isPlusEditionPackage(this.activity.getPackageName())) {
                	this.activity.finish();
                }
                else {
                	this.activity.finish();
                	this.activity.overridePendingTransition(R.anim.activity_in, 0);
                }
            }
            
            // The ad block runs only for the main, free, lite and plus editions, after the
            // navigation above.
            if (PackageUtils.isMainEditionPackage(this.activity.getPackageName()) || PackageUtils.isFreeEditionPackage(this.activity.getPackageName()) ||
                    PackageUtils.isLiteEditionPackage(this.activity.getPackageName()) || PackageUtils.isPlusEditionPackage(this.activity.getPackageName())) {
                // The interval is stored as a string and parsed here. nextInt(interval) == 0 then
                // passes with chance 1/interval: "1" passes on every tap, and "3" on about one tap
                // in three.
                final int interval = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this.activity).getString("fb_show_interval_times", "1"));
                if (this.activity.random.nextInt(interval) == 0 &&
                        !PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("is_remove_ad", false)
                        && !PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("is_prime_month", false)) {
                	MobclickAgent.onEvent(this.activity, "main_click_album");
                    // Slots are tried in the fixed order chaye3, chaye, chaye2, and the first
                    // ready one is shown with the "album" placement. Each success logs the same
                    // three events.
                    if (AdManager.getInstance(this.activity.getApplicationContext()).isAdReady("chaye3")) {
                    	AdShowTracker.showAd(this.activity, "chaye3", "album");
                    	MobclickAgent.onEvent(this.activity, "ad_album_show");
                    	MobclickAgent.onEvent(this.activity, "ad_album_show_para", "have");
                    	MobclickAgent.onEvent(this.activity, "ad_show_para", "have");
                    }
                    else {
                        if (AdManager.getInstance(this.activity.getApplicationContext()).isAdReady("chaye")) {
                            AdShowTracker.showAd(this.activity, "chaye", "album");
                        	MobclickAgent.onEvent(this.activity, "ad_album_show");
                            MobclickAgent.onEvent(this.activity, "ad_album_show_para", "have");
                            MobclickAgent.onEvent(this.activity, "ad_show_para", "have");
                        }
                        else if (AdManager.getInstance(this.activity.getApplicationContext()).isAdReady("chaye2")) {
                            AdShowTracker.showAd(this.activity, "chaye2", "album");
                            MobclickAgent.onEvent(this.activity, "ad_album_show");
                            MobclickAgent.onEvent(this.activity, "ad_album_show_para", "have");
                            MobclickAgent.onEvent(this.activity, "ad_show_para", "have");
                        }
                        else {
                        	MobclickAgent.onEvent(this.activity, "ad_album_show_para", "no");
                        	MobclickAgent.onEvent(this.activity, "ad_show_para", "no");
                            // No slot was ready, so all three are requested for a later tap.
                            AdManager.getInstance(this.activity.getApplicationContext()).loadAd(this.activity, "chaye3");
                            AdManager.getInstance(this.activity.getApplicationContext()).loadAd(this.activity, "chaye");
                            AdManager.getInstance(this.activity.getApplicationContext()).loadAd(this.activity, "chaye2");
                            // The default is the current time, so the first failure logs 0
                            // seconds.
                            final long lastRequestTime = PreferenceManager.getDefaultSharedPreferences(this.activity).getLong("ad_request_album_time", System.currentTimeMillis());
                            // Elapsed seconds are capped for logging: 12 s logs "12", 30 s logs
                            // "30", and anything over 30 s logs "31".
                            MobclickAgent.onEvent(this.activity, "ad_album_showfail_request_time", (System.currentTimeMillis() - lastRequestTime) / 1000L > 30L ? "31" : String.valueOf((System.currentTimeMillis() - lastRequestTime) / 1000L));
                            // Stores this failure's time as the starting point for the next
                            // failure's measure.
                            PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putLong("ad_request_album_time", System.currentTimeMillis()).apply();
                        }
                    }
                }
            }
            // Recorded whether or not the ad block ran, so every accepted tap starts a new 500 ms
            // window.
            this.activity.lastClickTime = System.currentTimeMillis();
        }
    }
}
