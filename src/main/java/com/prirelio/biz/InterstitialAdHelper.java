/*
 * Shows the int interstitial for an activity, chosen by matching its class name within toString.
 * Edit, share and production screens show right away, while the camera screen waits until the ad
 * is stored. The waiting loop rechecks every 500 ms and stops once the activity is null or
 * destroyed.
 */
package com.prirelio.biz;

import android.app.Activity;
import android.os.Build;

import com.leopard.core.AdPresenter;
import com.leopard.core.AdStore;
import com.leopard.utils.HandlerUtils;

public class InterstitialAdHelper {

    public interface ResultCallback {
        void onResult(boolean hasAdShow);
    }

    public static void showForActivity(final Activity activity) {
        // Matches are substrings, so any class whose name contains one of these words also
        // qualifies, and activities matching none show nothing.
        if (activity.toString().contains("EditImageActivity")
                || activity.toString().contains("ShareActivity")
                || activity.toString().contains("ShowProductionImageActivity")) {
            AdPresenter.show(activity, "int", null);
        } else if (activity.toString().contains("CameraMainActivity")) {
            tryShowAd(activity, true);
        }
    }

    public static void tryShowAd(final Activity activity, final boolean withCallback) {
        // isDestroyed only exists from API 17, so older devices check only for null.
        if (activity == null || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed())) {
            return;
        }
        // The retry repeats every 500 ms for as long as the ad stays missing and the activity
        // lives.
        if (AdStore.getInstance().getAd("int") == null) {
            // ad not loaded yet, try again shortly
            HandlerUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tryShowAd(activity, withCallback);
                }
            }, 500L);
        } else {
            // True shows the int slot directly, while false falls back to the presenter's default
            // display.
            if (withCallback) {
                AdPresenter.show(activity, "int", null);
            } else {
                AdPresenter.showDefault(activity);
            }
        }
    }
}
