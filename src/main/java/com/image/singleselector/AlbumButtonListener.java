/*
 * Handles the album button of the picture viewer: it leaves the viewer, either by finishing back
 * to the screen it came from or by starting the album itself, and on some builds may then show an
 * interstitial ad. It reads and writes the activity's lastClickTime, the same field the coin and
 * delete listeners use, so an accepted click on any of them blocks the others for 500 ms. Default
 * preferences hold the flags it reads and the reload flag it writes.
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

final class AlbumButtonListener implements View.OnClickListener {
    final ShowProductionImageActivity activity;
    
    AlbumButtonListener(final ShowProductionImageActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        // lastClickTime is refreshed only at the end of an accepted click, so a rejected click
        // does not extend the 500 ms window.
        if (System.currentTimeMillis() - this.activity.lastClickTime > 500L) {
            MobclickAgent.onEvent(this.activity, "gallery_click_album");
            // When is_select_image_from_gallery is true, the viewer only finishes and broadcasts a
            // reload if hasDeletedImage or hasNewImage is set. When it is false, the viewer starts
            // the album with albumConfig itself and stores false for is_reload_image_from_sdcard.
            if (PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("is_select_image_from_gallery", false)) {
                PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putBoolean("is_reload_image_from_sdcard", true).apply();
                if (this.activity.hasDeletedImage || this.activity.hasNewImage) {
                    LocalBroadcastManager.getInstance(this.activity).sendBroadcast(new Intent("reload_image_from_sdcard"));
                }
                this.activity.finish();
                this.activity.overridePendingTransition(0, R.anim.activity_out);
            }
            else {
                PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putBoolean("is_reload_image_from_sdcard", false).apply();
                ActivityLauncher.startAlbum(this.activity, this.activity.albumConfig);
                this.activity.finish();
                this.activity.overridePendingTransition(R.anim.activity_in, 0);
            }
            // The ad step runs after either exit path, and only for the four edition packages
            // tested here.
            if (PackageUtils.isMainEditionPackage(this.activity.getPackageName()) || PackageUtils.isFreeEditionPackage(this.activity.getPackageName()) || PackageUtils.isLiteEditionPackage(this.activity.getPackageName()) || PackageUtils.isPlusEditionPackage(this.activity.getPackageName())) {
                // fb_show_interval_times is a string preference that must hold a positive integer
                // for nextInt; "3" shows an ad on about one click in three.
                final int interval = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this.activity).getString("fb_show_interval_times", "1"));
                if (this.activity.random.nextInt(interval) == 0 && !PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("is_prime_month", false)) {
                    MobclickAgent.onEvent(this.activity, "main_click_album");
                    // Ad slots are tried in the order chaye3, chaye, chaye2, and only the first
                    // loaded one is shown, under the album placement.
                    if (AdManager.getInstance(this.activity.getApplicationContext()).isAdLoaded("chaye3")) {
                        AdShowTracker.showAd(this.activity, "chaye3", "album");
                        MobclickAgent.onEvent(this.activity, "ad_album_show");
                        MobclickAgent.onEvent(this.activity, "ad_album_show_para", "have");
                        MobclickAgent.onEvent(this.activity, "ad_show_para", "have");
                    }
                    else if (AdManager.getInstance(this.activity.getApplicationContext()).isAdLoaded("chaye")) {
                        AdShowTracker.showAd(this.activity, "chaye", "album");
                        MobclickAgent.onEvent(this.activity, "ad_album_show");
                        MobclickAgent.onEvent(this.activity, "ad_album_show_para", "have");
                        MobclickAgent.onEvent(this.activity, "ad_show_para", "have");
                    }
                    else if (AdManager.getInstance(this.activity.getApplicationContext()).isAdLoaded("chaye2")) {
                        AdShowTracker.showAd(this.activity, "chaye2", "album");
                        MobclickAgent.onEvent(this.activity, "ad_album_show");
                        MobclickAgent.onEvent(this.activity, "ad_album_show_para", "have");
                        MobclickAgent.onEvent(this.activity, "ad_show_para", "have");
                    }
                    else {
                        // With no slot loaded, all three are requested and the seconds since the
                        // previous such request are sent as an analytics event.
                        MobclickAgent.onEvent(this.activity, "ad_album_show_para", "no");
                        MobclickAgent.onEvent(this.activity, "ad_show_para", "no");
                        AdManager.getInstance(this.activity.getApplicationContext()).loadAd(this.activity, "chaye3");
                        AdManager.getInstance(this.activity.getApplicationContext()).loadAd(this.activity, "chaye");
                        AdManager.getInstance(this.activity.getApplicationContext()).loadAd(this.activity, "chaye2");
                        final long lastRequestTime = PreferenceManager.getDefaultSharedPreferences(this.activity).getLong("ad_request_album_time", System.currentTimeMillis());
                        // Elapsed seconds above 30 are sent as "31", so 12 s gives "12" and 45 s
                        // gives "31"; with no stored time the default is now, which gives "0".
                        MobclickAgent.onEvent(this.activity, "ad_album_showfail_request_time", ((System.currentTimeMillis() - lastRequestTime) / 1000L > 30L) ? "31" : String.valueOf((System.currentTimeMillis() - lastRequestTime) / 1000L));
                        PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putLong("ad_request_album_time", System.currentTimeMillis()).apply();
                    }
                }
            }
            this.activity.lastClickTime = System.currentTimeMillis();
        }
    }
}
