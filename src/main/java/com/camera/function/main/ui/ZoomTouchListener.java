/*
 * Zoom gestures on the shutter set the effect controller's zoom and show the level as a message.
 * The thumbnail and camera-switch buttons hide during the gesture and return at its end unless the
 * activity is busy.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.ui.module.TakePhotoButton;
import com.camera.function.main.util.LabelUtil;

final class ZoomTouchListener implements TakePhotoButton.OnZoomListener {
    final CameraMainActivity activity;

    ZoomTouchListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onZoom(float zoomLevel) {
        if (activity.cameraSession.effectController != null) {
            activity.cameraSession.effectController.setZoom(zoomLevel);
            // The message reads getZoom back from the session rather than echoing zoomLevel.
            activity.showMessage("x " + LabelUtil.formatZoom(activity.cameraSession.getZoom()));
        }
        activity.thumbnailView.setVisibility(View.INVISIBLE);
        activity.switchCameraButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onZoomEnd() {
        if (!activity.isBusy) {
            activity.thumbnailView.setVisibility(View.VISIBLE);
            activity.switchCameraButton.setVisibility(View.VISIBLE);
        }
    }
}
