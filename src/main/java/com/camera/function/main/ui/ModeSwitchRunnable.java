package com.camera.function.main.ui;

import com.camera.function.main.indicator.IndicatorState;

/**
 * The tapped-mode switch, run on the camera thread after the blur mask (message 2): applies the mode that the
 * indicator now stands on (ApplyModeRunnable) and, 350 ms later, finishes the switch
 * (FinishModeSwitchRunnable).
 */
final class ModeSwitchRunnable
implements Runnable {
    final /* synthetic */ CameraThreadHandler this$1;

    ModeSwitchRunnable(CameraThreadHandler handler) {
        this.this$1 = handler;
    }

    public void run() {
        this.this$1.activity.mainHandler.post(new ApplyModeRunnable(this, IndicatorState.getState()));
        this.this$1.activity.indicatorScroller.postDelayed(new FinishModeSwitchRunnable(this.this$1), 350L);
    }
}
