/*
 * Handles taps on the preview screen's prime button. It asks for the prime view through a local
 * broadcast and logs two analytics events. It then stamps the activity's lastClickTime, the same
 * debounce field the share and title listeners check.
 */
package com.image.singleselector;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.base.common.util.PackageUtils;
import com.umeng.analytics.MobclickAgent;

final class PrimeButtonListener implements View.OnClickListener {
    /**
     * The listener keeps no state of its own; everything it reads or writes lives on this
     * activity.
     */
    final ShowProductionImageActivity activity;
    
    PrimeButtonListener(final ShowProductionImageActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        // Debounced by 500 ms against lastClickTime like the other top-bar buttons.
        if (System.currentTimeMillis() - this.activity.lastClickTime > 500L) {
            // Both branches send the same show_prime_view local broadcast.
            if (PackageUtils.isPrimeEditionPackage(this.activity.getPackageName())) {
                LocalBroadcastManager.getInstance(this.activity).sendBroadcast(new Intent("show_prime_view"));
            }
            else {
                LocalBroadcastManager.getInstance(this.activity).sendBroadcast(new Intent("show_prime_view"));
            }
            // Records the entrance as "gallery" for analytics.
            MobclickAgent.onEvent(this.activity, "prime_entrance_para", "gallery");
            MobclickAgent.onEvent(this.activity, "topbar_preview_click_prime");
            // Stamped only after an accepted tap, so taps ignored by the 500 ms check do not push
            // the window further out.
            this.activity.lastClickTime = System.currentTimeMillis();
        }
    }
}
