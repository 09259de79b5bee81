package com.camera.function.main.ui;

import android.view.View;

import com.base.common.widget.CustomToast;
import com.umeng.analytics.MobclickAgent;

/**
 * WhatsApp share button. It logs the tap and shares only if loadShareApps found WhatsApp;
 * otherwise, or before the lookup finishes, it shows a toast.
 */
final class WhatsappShareListener implements View.OnClickListener {
    final CameraShowPictureActivity this$0;

    WhatsappShareListener(CameraShowPictureActivity activity) {
        this.this$0 = activity;

    }

    @Override
    public final void onClick(View v) {
        MobclickAgent.onEvent(this.this$0, "savepage_click_share_para", "whatsapp");
        if (this.this$0.whatsappInstalled) {
            CameraShowPictureActivity.shareToApp(this.this$0, "com.whatsapp");
        } else {
            try {
                CustomToast.makeText(this.this$0, "You have not installed this app").show();
            } catch (Exception e) {
            }
        }
    }
}
