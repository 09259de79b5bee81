/*
 * Toggles the preview between full-screen and 4:3. It acts only in indicator state 3 and only
 * while the activity is active. The static isFullRatio flag, the button icon and a
 * setupCameraState rebuild change together.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.indicator.IndicatorState;
import com.goodcam.filter.aiface.R;

// OnClickListener for the ratio button — toggles between full screen and 4:3
final class RatioClickListener implements View.OnClickListener {
    final CameraMainActivity activity;

    RatioClickListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (IndicatorState.getState() != 3 || !CameraMainActivity.isActive) {
            return;
        }
        // Clicking the effect bar lets its own handler run before the ratio changes.
        if (activity.effectApplied && activity.effectBar != null) {
            activity.effectBar.performClick();
        }
        // The icon shows the ratio being switched to. Both branches clear isExitPending before
        // calling setupCameraState.
        if (!CameraMainActivity.isFullRatio) {
            activity.ratioButton.setImageResource(R.drawable.ic_ratio_fs);
            CameraMainActivity.isFullRatio = true;
            activity.isExitPending = false;
            activity.setupCameraState();
            return;
        }
        activity.ratioButton.setImageResource(R.drawable.ic_ratio_4x3);
        CameraMainActivity.isFullRatio = false;
        activity.isExitPending = false;
        activity.setupCameraState();
    }
}
