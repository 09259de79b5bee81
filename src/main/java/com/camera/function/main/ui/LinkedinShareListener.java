/*
 * Reacts to a tap on the LinkedIn share target: it logs an analytics event with the "linkedin"
 * label, then shares through the LinkedIn package when the activity reports it installed, and
 * otherwise shows a toast.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.base.common.widget.CustomToast;
import com.umeng.analytics.MobclickAgent;

final class LinkedinShareListener implements View.OnClickListener {
    final CameraShowPictureActivity activity;

    LinkedinShareListener(CameraShowPictureActivity activity) {
        this.activity = activity;

    }

    @Override
    public final void onClick(View v) {
        // The event is logged before the installed check, so every tap is counted, including taps
        // that end in the toast.
        MobclickAgent.onEvent(this.activity, "savepage_click_share_para", "linkedin");
        if (this.activity.linkedinInstalled) {
            CameraShowPictureActivity.shareToApp(this.activity, "com.linkedin.android");
        } else {
            try {
                // Any exception from building or showing the toast is swallowed, so a toast
                // failure never escapes onClick.
                CustomToast.makeText(this.activity, "You have not installed this app").show();
            } catch (Exception e) {
            }
        }
    }
}
