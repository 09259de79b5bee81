package com.base.common.util;

import android.app.Activity;

import com.mix.ad.AdManager;

/**
 * Shows the loaded interstitial of a placement in the scene that asked for it.
 */
public class AdShowTracker {

    public static void showAd(Activity activity, String placement, String scene) {
        AdManager.getInstance(activity.getApplicationContext()).showAd(activity, placement, scene);
    }
}
