/*
 * A shutter tap dismisses the exit toast and countdown text and logs an analytics event for photo
 * taps. It then starts capture unless DeviceChecker.isFastClick reports a fast click for the
 * shutter's view id.
 */
package com.camera.function.main.ui;

import com.camera.function.main.ui.module.TakePhotoButton;
import com.camera.function.main.util.DeviceChecker;
import com.goodcam.filter.aiface.R;
import com.umeng.analytics.MobclickAgent;

final class ShutterListener implements TakePhotoButton.OnShutterListener {
    final CameraMainActivity activity;

    ShutterListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShutter() {
        activity.dismissExitToast();
        activity.hideCountdownText();
        // Events are logged only for the photo shutter, but capture below runs either way.
        if (!activity.isVideoShutter) {
            // A null glRender is logged as the rear shutter. Only a present renderer with
            // isFrontCamera set counts as a selfie.
            if (activity.glRender != null) {
                if (activity.glRender.isFrontCamera) {
                    MobclickAgent.onEvent(activity, "main_click_selfieshutter");
                } else {
                    MobclickAgent.onEvent(activity, "main_click_shutter");
                }
            } else {
                MobclickAgent.onEvent(activity, "main_click_shutter");
            }
        }
        if (!DeviceChecker.isFastClick(R.id.tpb)) {
            activity.startCapture();
        }
    }
}
