/*
 * A click on an unselected exposure lock button locks exposure. It marks the button selected,
 * hides the exposure slider with its brightness icon and hint, and shows a message. A click on a
 * button that is already selected calls showExposureControls instead.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.goodcam.filter.aiface.R;

final class ExposureLockListener implements View.OnClickListener {
    final CameraMainActivity activity;

    ExposureLockListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.exposureLockButton.isSelected()) {
            activity.exposureLockButton.setImageResource(R.drawable.exposure_locked);
            activity.exposureLockButton.setSelected(true);
            // Both camera branches hide the same three views. Only the rear camera also cancels a
            // pending auto-hide of the controls first.
            if (!activity.glRender.isFrontCamera) {
                if (activity.isControlsHideScheduled()) {
                    activity.cancelControlsHide();
                }
                activity.exposureSeekBar.setVisibility(View.INVISIBLE);
                activity.brightnessIcon.setVisibility(View.INVISIBLE);
                activity.brightnessHint.setVisibility(View.INVISIBLE);
            } else {
                activity.exposureSeekBar.setVisibility(View.INVISIBLE);
                activity.brightnessIcon.setVisibility(View.INVISIBLE);
                activity.brightnessHint.setVisibility(View.INVISIBLE);
            }
            activity.cameraSession.lockExposure();
            activity.showMessage(activity.getResources().getString(androidx.appcompat.R.style.Platform_ThemeOverlay_AppCompat_Dark));
            return;
        }
        activity.showExposureControls();
    }
}
