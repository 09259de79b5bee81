/*
 * Clicks step the rear camera through three zoom presets held as booleans on the activity. Each
 * step updates the preset icon and, when the effect controller exists, its zoom level. Clicks are
 * ignored while the activity is not active.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.goodcam.filter.aiface.R;

final class RearCameraListener implements View.OnClickListener {
    final CameraMainActivity activity;

    RearCameraListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!CameraMainActivity.isActive) {
            return;
        }
        // Cycles the rear zoom preset 1x -> 2x -> 3x -> 1x
        if (activity.rearZoom1x) {
            activity.rearZoom1x = false;
            activity.rearZoom2x = true;
            activity.rearZoom3x = false;
            activity.rearZoomView.setImageResource(R.drawable.ic_rear_camera_faous_2x);
            if (activity.cameraSession.effectController != null) {
                activity.cameraSession.effectController.setZoomLevel(15);
            }
        } else if (activity.rearZoom2x) {
            activity.rearZoom1x = false;
            activity.rearZoom2x = false;
            activity.rearZoom3x = true;
            activity.rearZoomView.setImageResource(R.drawable.ic_rear_camera_faous_3x);
            if (activity.cameraSession.effectController != null) {
                activity.cameraSession.effectController.setZoomLevel(30);
            }
        } else if (activity.rearZoom3x) {
            activity.rearZoom1x = true;
            activity.rearZoom2x = false;
            activity.rearZoom3x = false;
            activity.rearZoomView.setImageResource(R.drawable.ic_rear_camera_faous_1x);
            if (activity.cameraSession.effectController != null) {
                activity.cameraSession.effectController.setZoomLevel(0);
            }
        }
    }
}
