package com.camera.function.main.ui;

import android.view.View;

/**
 * Shows the capture controls again. Each field is null-checked, but indicatorContainer is not, so
 * indicator_layout must exist in the layout.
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
        activity.indicatorContainer.setVisibility(View.VISIBLE);
    }
}
