/*
 * Logs a share click tagged "facebook" to analytics. If facebookInstalled is set, it passes the
 * picture to the Facebook app through shareToApp; otherwise it shows a toast saying the app is not
 * installed.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.base.common.widget.CustomToast;
import com.umeng.analytics.MobclickAgent;

final class FacebookShareListener implements View.OnClickListener {
    final CameraShowPictureActivity activity;

    FacebookShareListener(CameraShowPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MobclickAgent.onEvent(this.activity, "savepage_click_share_para", "facebook");

        if (this.activity.facebookInstalled) {
            CameraShowPictureActivity.shareToApp(this.activity, "com.facebook.katana");
        } else {
            // Any exception from building or showing the toast is swallowed, so the click never
            // throws from here.
            try {
                CustomToast.makeText(this.activity, "You have not installed this app").show();
            } catch (Exception e) {
            }
        }
    }
}
