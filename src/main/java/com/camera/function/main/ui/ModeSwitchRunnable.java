package com.camera.function.main.ui;

import com.camera.function.main.indicator.IndicatorState;

/**
 * The tapped-mode switch, run on the camera thread after the blur mask (message 2): applies the mode that the
 * indicator now stands on (ApplyModeRunnable) and, 350 ms later, finishes the switch
 * (FinishModeSwitchRunnable).
 */
final class ModeSwitchRunnable
implements Runnable {
    final CameraThreadHandler handler;

    ModeSwitchRunnable(CameraThreadHandler handler) {
        this.handler = handler;
    }

    public void run() {
        this.handler.activity.mainHandler.post(new ApplyModeRunnable(this, IndicatorState.getState()));
        this.handler.activity.indicatorScroller.postDelayed(new FinishModeSwitchRunnable(this.handler), 350L);
    }
}
