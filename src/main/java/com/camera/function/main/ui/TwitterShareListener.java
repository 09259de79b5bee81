/*
 * Shares the picture to the Twitter app when the save page has found it installed, and otherwise
 * shows a toast; the tap is logged in both cases.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.base.common.widget.CustomToast;
import com.umeng.analytics.MobclickAgent;

final class TwitterShareListener implements View.OnClickListener {
    final CameraShowPictureActivity activity;

    TwitterShareListener(CameraShowPictureActivity activity) {
        this.activity = activity;

    }

    @Override
    public final void onClick(View v) {
        MobclickAgent.onEvent(this.activity, "savepage_click_share_para", "twitter");
        if (this.activity.twitterInstalled) {
            CameraShowPictureActivity.shareToApp(this.activity, "com.twitter.android");
        } else {
            // Any exception thrown while building or showing the toast is swallowed, so the tap
            // cannot crash the page.
            try {
                CustomToast.makeText(this.activity, "You have not installed this app").show();
            } catch (Exception e) {
            }
        }
    }
}
