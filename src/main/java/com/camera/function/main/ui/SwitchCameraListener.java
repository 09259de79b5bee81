package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.indicator.IndicatorState;
import com.camera.function.main.util.DeviceChecker;
import com.goodcam.filter.aiface.R;

// OnClickListener for the camera switch (front/rear) button
final class SwitchCameraListener implements View.OnClickListener {
    final CameraMainActivity activity;

    SwitchCameraListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.dismissExitToast();
        activity.hideCountdownText();
        // Rapid repeat taps on the switch button do nothing beyond dismissing the toast and
        // countdown.
        if (!DeviceChecker.isFastClick(R.id.switch_camera)) {
            // While recording in indicator state 4, a tap only takes a photo and does not
            // switch.
            if (activity.isRecording && IndicatorState.getState() == 4) {
                activity.shootAndResumeFocus();
                return;
            }
            // A throw from switchCamera is dropped, so the tap then has no effect.
            try {
                if (CameraMainActivity.isActive) {
                    CameraMainActivity.switchCamera(activity, 0);
                }
            } catch (Exception e) {
            }
        }
    }
}
