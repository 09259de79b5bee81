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
            // With the grid on in indicator state 4, a tap only resets camera state and does not
            // switch.
            if (activity.gridOn && IndicatorState.getState() == 4) {
                activity.resetCameraState();
                return;
            }
            // A throw from setCameraMode is dropped, so the tap then has no effect.
            try {
                if (CameraMainActivity.isActive) {
                    CameraMainActivity.setCameraMode(activity, 0);
                }
            } catch (Exception e) {
            }
        }
    }
}
