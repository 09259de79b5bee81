/*
 * Runs the activity's loadShareApps and swallows any exception it throws, so a failure there never
 * escapes run().
 */
package com.camera.function.main.ui;

final class LoadShareAppsRunnable implements Runnable {
    final CameraShowPictureActivity activity;

    LoadShareAppsRunnable(CameraShowPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            this.activity.loadShareApps();
        } catch (Exception e) {
        }
    }
}
