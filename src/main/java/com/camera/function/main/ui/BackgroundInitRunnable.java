package com.camera.function.main.ui;

import android.os.Process;

final class BackgroundInitRunnable
implements Runnable {
    final CameraMainActivity activity;

    BackgroundInitRunnable(CameraMainActivity cameraMainActivity) {
        this.activity = cameraMainActivity;
    }

    @Override
    public final void run() {
        // This work yields to the UI thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        new InitDataRunnable(this.activity).run();
    }
}
