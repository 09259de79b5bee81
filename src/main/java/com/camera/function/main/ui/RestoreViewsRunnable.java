package com.camera.function.main.ui;

import android.view.View;

import com.goodcam.filter.aiface.R;

/**
 * Shows the capture controls again. Each field is null-checked, but indicator_layout is not, so it
 * must exist in the layout.
 */
final class RestoreViewsRunnable implements Runnable {
    final CameraMainActivity activity;

    RestoreViewsRunnable(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.takePhotoButton != null) {
            activity.takePhotoButton.setVisibility(View.VISIBLE);
        }
        if (activity.thumbnailView != null) {
            activity.thumbnailView.setVisibility(View.VISIBLE);
        }
        if (activity.switchCameraButton != null) {
            activity.switchCameraButton.setVisibility(View.VISIBLE);
        }
        if (activity.bottomBar != null) {
            activity.bottomBar.setVisibility(View.VISIBLE);
        }
        activity.findViewById(R.id.indicator_layout).setVisibility(View.VISIBLE);
    }
}
