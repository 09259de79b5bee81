/*
 * Clicking dismisses the exit toast and countdown text, then calls the activity's static
 * closeMenus helper with the activity.
 */
package com.camera.function.main.ui;

import android.view.View;

final class MenuCloseListener implements View.OnClickListener {
    final CameraMainActivity activity;

    MenuCloseListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissExitToast();
        activity.hideCountdownText();
        CameraMainActivity.closeMenus(activity);
    }
}
