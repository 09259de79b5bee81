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
        // Priority 10 is THREAD_PRIORITY_BACKGROUND, so this work yields to the UI thread.
        Process.setThreadPriority(10);
        new InitDataRunnable(this.activity).run();
    }
}
