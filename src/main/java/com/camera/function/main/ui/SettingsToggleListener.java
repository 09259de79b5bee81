package com.camera.function.main.ui;

import android.view.View;

/**
 * Toggles the settings panel. It opens when the panel is null or not visible, and hides it
 * otherwise.
 */
final class SettingsToggleListener implements View.OnClickListener {
    final CameraMainActivity activity;

    SettingsToggleListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A null panel counts as closed, so the open path runs and openSettingsPanel is still
        // called.
        if (activity.settingsPanel == null || activity.settingsPanel.getVisibility() != View.VISIBLE) {
            if (activity.isFlashSelected()) {
                CameraMainActivity.disableHdr();
            }
            if (activity.isBusy) {
                activity.showControls();
            }
            if (activity.settingsPanel != null) {
                activity.settingsPanel.setVisibility(View.VISIBLE);
            }
            CameraMainActivity.openSettingsPanel(activity);
        } else {
            activity.settingsPanel.setVisibility(View.GONE);
        }
    }
}
