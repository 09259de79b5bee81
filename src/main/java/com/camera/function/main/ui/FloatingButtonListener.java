/*
 * Forwards a capture request from the floating camera button to the activity's startCapture, with
 * no checks of its own.
 */
package com.camera.function.main.ui;

final class FloatingButtonListener implements FloatingCameraButton.OnCaptureListener {
    final CameraMainActivity activity;

    FloatingButtonListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCapture() {
        activity.startCapture();
    }
}
