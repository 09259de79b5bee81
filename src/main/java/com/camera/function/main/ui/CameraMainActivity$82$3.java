package com.camera.function.main.ui;

import com.camera.function.main.indicator.IndicatorState;

/**
 * The tapped-mode switch, run on the camera thread after the blur mask (message 2): applies the mode that the
 * indicator now stands on (CameraMainActivity$82$3$1) and, 350 ms later, finishes the switch
 * (CameraMainActivity$82$2).
 */
final class CameraMainActivity$82$3
implements Runnable {
    final /* synthetic */ CameraMainActivity$82 this$1;

    CameraMainActivity$82$3(CameraMainActivity$82 cameraMainActivity$82) {
        this.this$1 = cameraMainActivity$82;
    }

    public void run() {
        this.this$1.activity.mainHandler.post(new CameraMainActivity$82$3$1(this, IndicatorState.getState()));
        this.this$1.activity.indicatorScroller.postDelayed(new CameraMainActivity$82$2(this.this$1), 350L);
    }
}
