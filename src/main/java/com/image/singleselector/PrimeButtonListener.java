package com.image.singleselector;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.base.common.util.PackageUtils;
import com.umeng.analytics.MobclickAgent;

final class PrimeButtonListener implements View.OnClickListener {
    final ShowProductionImageActivity this$0;
    
    PrimeButtonListener(final ShowProductionImageActivity this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void onClick(final View view) {
        // Debounced by 500 ms against lastClickTime like the other top-bar buttons.
        if (System.currentTimeMillis() - this.this$0.lastClickTime > 500L) {
            // Both branches send the same show_prime_view local broadcast.
            if (PackageUtils.isPrimeEditionPackage(this.this$0.getPackageName())) {
                LocalBroadcastManager.getInstance(this.this$0).sendBroadcast(new Intent("show_prime_view"));
            }
            else {
                LocalBroadcastManager.getInstance(this.this$0).sendBroadcast(new Intent("show_prime_view"));
            }
            // Records the entrance as "gallery" for analytics.
            MobclickAgent.onEvent(this.this$0, "prime_entrance_para", "gallery");
            MobclickAgent.onEvent(this.this$0, "topbar_preview_click_prime");
            this.this$0.lastClickTime = System.currentTimeMillis();
        }
    }
}
