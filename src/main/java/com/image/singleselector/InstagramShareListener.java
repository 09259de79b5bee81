/*
 * Shares the current image to the app with package "com.instagram.android" through the activity's
 * shareToApp when the activity's isInstagramInstalled flag is set, and otherwise shows a toast.
 * Both outcomes log one analytics event and count against the shared 500 ms click debounce.
 */
package com.image.singleselector;

import android.view.View;

import com.base.common.widget.CustomToast;
import com.umeng.analytics.MobclickAgent;

/**
 *分享到 Ins
 */
final class InstagramShareListener implements View.OnClickListener {
    final ShowProductionImageActivity activity;
    
    InstagramShareListener(final ShowProductionImageActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        if (System.currentTimeMillis() - this.activity.lastClickTime > 500L) {
        	MobclickAgent.onEvent(this.activity, "gallery_click_share_para", "instagram");
            if (this.activity.isInstagramInstalled) {
                ShowProductionImageActivity.shareToApp(this.activity, "com.instagram.android");
            }
            else {
                // A failure to show the toast is dropped, so the click still updates
                // lastClickTime.
                try {
                    CustomToast.makeText(this.activity, "You have not installed this app").show();
                }
                catch (Exception ex) {}
            }
            this.activity.lastClickTime = System.currentTimeMillis();
        }
    }
}
