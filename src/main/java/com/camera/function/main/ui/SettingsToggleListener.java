package com.camera.function.main.ui;

import android.view.View;

/**
 * Toggles the video-size panel. It opens when the panel is null or not visible, and hides it
 * otherwise.
 */
final class SettingsToggleListener implements View.OnClickListener {
    final CameraMainActivity activity;

    SettingsToggleListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A null panel counts as closed, so the open path runs and showStoredVideoSize is still
        // called.
        if (activity.videoSizePanel == null || activity.videoSizePanel.getVisibility() != View.VISIBLE) {
            if (activity.isHdrSelected()) {
                CameraMainActivity.disableHdr();
            }
            if (activity.isBusy) {
                activity.showControls();
            }
            if (activity.videoSizePanel != null) {
                activity.videoSizePanel.setVisibility(View.VISIBLE);
            }
            CameraMainActivity.showStoredVideoSize(activity);
        } else {
            activity.videoSizePanel.setVisibility(View.GONE);
        }
    }
}
