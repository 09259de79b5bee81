package com.camera.function.main.ui;

import android.os.Message;
import android.widget.RelativeLayout;

import com.goodcam.filter.aiface.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Applies the chosen capture mode. A case clears pro or food mode where needed, may change the
 * ratio through access$5100, sets both static video flags and logs one event. Unknown modes do
 * nothing.
 */
final class CameraMainActivity$82$3$1
implements Runnable {
    final /* synthetic */ CameraMainActivity$82$3 this$2;
    final int val$mode;

    CameraMainActivity$82$3$1(CameraMainActivity$82$3 cameraMainActivity$82$3, int n) {
        this.this$2 = cameraMainActivity$82$3;
        this.val$mode = n;
    }

    public void run() {
        // Case 0 falls out of the switch into the code after it. Every other case returns, so that
        // code runs only for mode 0.
        switch (this.val$mode) {
            default: {
                return;
            }
            case 6: {
                if (this.this$2.this$1.this$0.isProModeVisible()) {
                    this.this$2.this$1.this$0.disableProMode();
                }
                // The ratio switch is skipped while isFilterChanging is set. Each case checks its
                // own flag before access$5100.
                if (!this.this$2.this$1.this$0.isFilterChanging) {
                    CameraMainActivity.access$5100(this.this$2.this$1.this$0, "4x3");
                }
                CameraMainActivity.access$11500(this.this$2.this$1.this$0);
                this.this$2.this$1.this$0.hideCollage();
                CameraMainActivity.access$33900(this.this$2.this$1.this$0);
                CameraApplication.isVideoMode = false;
                CameraApplication.isShortVideoMode = false;
                MobclickAgent.onEvent(this.this$2.this$1.this$0, "main_click_more");
                return;
            }
            case 5: {
                // Both video modes send message 1 to uiHandler and change no ratio. Mode 5 guards
                // access$33800 with isSceneChanging, and mode 4 with isAdjusting.
                Message message = Message.obtain();
                message.what = 1;
                this.this$2.this$1.this$0.uiHandler.sendMessage(message);
                if (!this.this$2.this$1.this$0.isSceneChanging) {
                    CameraMainActivity.access$33800(this.this$2.this$1.this$0);
                }
                CameraMainActivity.access$11300(this.this$2.this$1.this$0);
                // Mode 5 leaves only isShortVideoMode true, mode 4 leaves only isVideoMode true,
                // and every other mode clears both.
                CameraApplication.isShortVideoMode = true;
                CameraApplication.isVideoMode = false;
                MobclickAgent.onEvent(this.this$2.this$1.this$0, "main_click_shortvideo");
                return;
            }
            case 4: {
                Message message = Message.obtain();
                message.what = 1;
                this.this$2.this$1.this$0.uiHandler.sendMessage(message);
                if (!this.this$2.this$1.this$0.isAdjusting) {
                    CameraMainActivity.access$33800(this.this$2.this$1.this$0);
                }
                CameraMainActivity.access$11100(this.this$2.this$1.this$0);
                CameraApplication.isVideoMode = true;
                CameraApplication.isShortVideoMode = false;
                MobclickAgent.onEvent(this.this$2.this$1.this$0, "main_click_video");
                return;
            }
            case 3: {
                if (this.this$2.this$1.this$0.isProModeVisible()) {
                    this.this$2.this$1.this$0.disableProMode();
                }
                this.this$2.this$1.this$0.exitFoodMode();
                // Full-screen and normal photo differ only in the ratio, "fs" or "4x3", and in the
                // event they log.
                if (CameraMainActivity.fullScreenEnabled) {
                    if (!this.this$2.this$1.this$0.isFocusLocked) {
                        CameraMainActivity.access$5100(this.this$2.this$1.this$0, "fs");
                    }
                    CameraMainActivity.access$14600(this.this$2.this$1.this$0);
                    this.this$2.this$1.this$0.hideCollage();
                    CameraApplication.isVideoMode = false;
                    CameraApplication.isShortVideoMode = false;
                    MobclickAgent.onEvent(this.this$2.this$1.this$0, "main_click_fullscreen");
                    return;
                }
                if (!this.this$2.this$1.this$0.isFocusLocked) {
                    CameraMainActivity.access$5100(this.this$2.this$1.this$0, "4x3");
                }
                CameraMainActivity.access$14600(this.this$2.this$1.this$0);
                this.this$2.this$1.this$0.hideCollage();
                CameraApplication.isVideoMode = false;
                CameraApplication.isShortVideoMode = false;
                MobclickAgent.onEvent(this.this$2.this$1.this$0, "main_click_photo");
                return;
            }
            case 2: {
                this.this$2.this$1.this$0.exitFoodMode();
                if (this.this$2.this$1.this$0.isProModeVisible()) {
                    this.this$2.this$1.this$0.disableProMode();
                }
                // Both branches pass "1x1". Only isSquareRatio differs, and it records whether
                // cameraSession reports a 1x1 ratio.
                if (!this.this$2.this$1.this$0.cameraSession.hasRatio("1x1")) {
                    CameraApplication.isSquareRatio = false;
                    if (!this.this$2.this$1.this$0.isSwitchingMode) {
                        CameraMainActivity.access$5100(this.this$2.this$1.this$0, "1x1");
                    }
                    CameraMainActivity.access$14400(this.this$2.this$1.this$0);
                    this.this$2.this$1.this$0.hideCollage();
                } else {
                    CameraApplication.isSquareRatio = true;
                    if (!this.this$2.this$1.this$0.isSwitchingMode) {
                        CameraMainActivity.access$5100(this.this$2.this$1.this$0, "1x1");
                    }
                    CameraMainActivity.access$14400(this.this$2.this$1.this$0);
                    this.this$2.this$1.this$0.hideCollage();
                }
                CameraApplication.isVideoMode = false;
                CameraApplication.isShortVideoMode = false;
                MobclickAgent.onEvent(this.this$2.this$1.this$0, "main_click_square");
                return;
            }
            case 1: {
                this.this$2.this$1.this$0.exitFoodMode();
                ((RelativeLayout)this.this$2.this$1.this$0.findViewById(R.id.pro_mode)).animate().alpha(1.0f).setDuration(0L).start();
                this.this$2.this$1.this$0.horizontalScrollLayout.animate().alpha(1.0f).setDuration(0L).start();
                this.this$2.this$1.this$0.leftBar.animate().alpha(1.0f).setDuration(0L).start();
                CameraMainActivity.access$33700(this.this$2.this$1.this$0);
                if (!this.this$2.this$1.this$0.isVideoRecording) {
                    CameraMainActivity.access$5100(this.this$2.this$1.this$0, "4x3");
                }
                CameraMainActivity.access$14200(this.this$2.this$1.this$0);
                this.this$2.this$1.this$0.hideCollage();
                CameraApplication.isVideoMode = false;
                CameraApplication.isShortVideoMode = false;
                MobclickAgent.onEvent(this.this$2.this$1.this$0, "main_click_manual");
                return;
            }
            case 0: 
        }
        // mode 0: food
        if (this.this$2.this$1.this$0.isProModeVisible()) {
            this.this$2.this$1.this$0.disableProMode();
        }
        // Food mode is entered before the ratio change. Modes 1, 2 and 3 exit food mode instead,
        // and modes 4, 5 and 6 leave it untouched.
        this.this$2.this$1.this$0.enterFoodMode();
        if (!this.this$2.this$1.this$0.isCapturingPhoto) {
            CameraMainActivity.access$5100(this.this$2.this$1.this$0, "4x3");
        }
        CameraMainActivity.access$14000(this.this$2.this$1.this$0);
        this.this$2.this$1.this$0.hideCollage();
        CameraApplication.isVideoMode = false;
        CameraApplication.isShortVideoMode = false;
        MobclickAgent.onEvent(this.this$2.this$1.this$0, "main_click_food");
    }
}
