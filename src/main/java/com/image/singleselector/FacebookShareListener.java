package com.image.singleselector;

import android.view.View;

import com.base.common.widget.CustomToast;
import com.umeng.analytics.MobclickAgent;

/**
 *分享到 Facebook
 */
final class FacebookShareListener implements View.OnClickListener {
    final ShowProductionImageActivity this$0;
    
    FacebookShareListener(final ShowProductionImageActivity this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public final void onClick(final View view) {
        // Clicks within 500 ms of the last accepted click are ignored.
        if (System.currentTimeMillis() - this.this$0.lastClickTime > 500L) {
        	// Logged before the install check, so taps without the app installed are counted too.
        	MobclickAgent.onEvent(this.this$0, "gallery_click_share_para", "facebook");
            // Shares to the Facebook package only when isFacebookInstalled is true. Otherwise a
            // toast is shown, and toast failures are ignored.
            if (this.this$0.isFacebookInstalled) {
                ShowProductionImageActivity.shareToApp(this.this$0, "com.facebook.katana");
            }
            else {
                try {
                    CustomToast.makeText(this.this$0, "You have not installed this app").show();
                }
                catch (Exception ex) {}
            }
            this.this$0.lastClickTime = System.currentTimeMillis();
        }
    }
}
