package com.base.common.util;

import android.app.Activity;

import com.mix.ad.AdManager;

/**
 * Shows the interstitial of a placement, when it is ready, for a scene.
 */
public class AdShowTracker {

    public static void showAd(Activity activity, String placement, String scene) {
        if (AdManager.getInstance(activity.getApplicationContext()).isAdReady(placement)) {
            AdManager.getInstance(activity.getApplicationContext()).showAd(activity, placement);
        }
    }

}
