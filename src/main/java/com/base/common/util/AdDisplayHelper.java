package com.base.common.util;

import android.app.Activity;

public class AdDisplayHelper {

    public static void showInterstitial(Activity activity, String placement, String scene) {
        AdShowTracker.showAd(activity, placement, scene);
    }
}
