package com.camera.function.main.ui;

/**
 * Runs loadShareApps on the worker thread started in onCreate and ignores failures.
 */
final class LoadShareAppsRunnable implements Runnable {
    final CameraShowPictureActivity this$0;

    LoadShareAppsRunnable(CameraShowPictureActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public final void run() {
        try {
            this.this$0.loadShareApps();
        } catch (Exception e) {
        }
    }
}
