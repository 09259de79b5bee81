package com.camera.function.main.ui;

import android.view.View;

import com.base.common.widget.CustomToast;
import com.umeng.analytics.MobclickAgent;

/**
 * LinkedIn share button. It logs the tap and shares only if loadShareApps found LinkedIn;
 * otherwise, or before the lookup finishes, it shows a toast.
 */
final class LinkedinShareListener implements View.OnClickListener {
    final CameraShowPictureActivity this$0;

    LinkedinShareListener(CameraShowPictureActivity activity) {
        this.this$0 = activity;

    }

    @Override
    public final void onClick(View v) {
        MobclickAgent.onEvent(this.this$0, "savepage_click_share_para", "linkedin");
        if (this.this$0.linkedinInstalled) {
            CameraShowPictureActivity.shareToApp(this.this$0, "com.linkedin.android");
        } else {
            try {
                CustomToast.makeText(this.this$0, "You have not installed this app").show();
            } catch (Exception e) {
            }
        }
    }
}
