package com.camera.function.main.ui;

import android.view.View;

import com.base.common.widget.CustomToast;
import com.umeng.analytics.MobclickAgent;

/**
 * Instagram share button. It logs the tap and shares only if loadShareApps found Instagram;
 * otherwise, or before the lookup finishes, it shows a toast.
 */
final class InstagramShareListener implements View.OnClickListener {
    final CameraShowPictureActivity this$0;

    InstagramShareListener(CameraShowPictureActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public final void onClick(View v) {
        MobclickAgent.onEvent(this.this$0, "savepage_click_share_para", "instagram");
        if (this.this$0.instagramInstalled) {
            CameraShowPictureActivity.shareToApp(this.this$0, "com.instagram.android");
        } else {
            try {
                CustomToast.makeText(this.this$0, "You have not installed this app").show();
            } catch (Exception e) {
            }
        }
    }
}
