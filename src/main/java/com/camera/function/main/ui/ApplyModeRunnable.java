/*
 * Carries one mode number from a ModeSwitchRunnable and, when run, reaches the camera activity
 * through modeSwitch.handler.activity to put that mode into effect. The switch picks one branch by
 * mode, and each branch that acts calls the matching mark method on CameraMainActivity, writes
 * both static video flags on CameraApplication and sends one analytics event. Modes other than 4
 * and 5 also call hideCollage. Ratio changes go through CameraMainActivity.setPreviewRatio or
 * applyVideoRatio, each behind its own activity flag. Mode 0 is handled after the switch, reached
 * by falling out of its empty case.
 */
package com.camera.function.main.ui;

import android.os.Message;

import com.goodcam.filter.aiface.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Applies the chosen capture mode. A case clears pro or food mode where needed, may change the
 * ratio through setPreviewRatio, sets both static video flags and logs one event. Unknown modes do
 * nothing.
 */
final class ApplyModeRunnable
implements Runnable {
    /**
     * The switch whose handler leads to the activity; the code here uses it only to reach that
     * activity.
     */
    final ModeSwitchRunnable modeSwitch;
    /**
     * Mode number as IndicatorState numbers them: 0 food, 1 pro, 2 square, 3 photo, 4 video, 5
     * short video, 6 more.
     */
    final int mode;

    ApplyModeRunnable(ModeSwitchRunnable modeSwitch, int mode) {
        this.modeSwitch = modeSwitch;
        this.mode = mode;
    }

    /**
     * Every branch except case 0 ends in return, so at most one branch runs; case 0 has no
     * statement and leaves the switch into the food code below.
     */
    public void run() {
        switch (this.mode) {
            default: {
                return;
            }
            // More mode drops the pro controls if they are visible but, unlike modes 0 to 3, calls
            // neither exitFoodMode nor enterFoodMode.
            case 6: {
                if (this.modeSwitch.handler.activity.isProModeVisible()) {
                    this.modeSwitch.handler.activity.disableProMode();
                }
                // The ratio switch is skipped while isFilterChanging is set. Each case checks its
                // own flag before setPreviewRatio.
                if (!this.modeSwitch.handler.activity.isFilterChanging) {
                    CameraMainActivity.setPreviewRatio(this.modeSwitch.handler.activity, "4x3");
                }
                CameraMainActivity.markMoreMode(this.modeSwitch.handler.activity);
                this.modeSwitch.handler.activity.hideCollage();
                CameraMainActivity.refreshModeMenu(this.modeSwitch.handler.activity);
                CameraApplication.videoModeActive = false;
                CameraApplication.shortVideoModeActive = false;
                MobclickAgent.onEvent(this.modeSwitch.handler.activity, "main_click_more");
                return;
            }
            case 5: {
                // Both video modes send message 1 to cameraHandler and change no ratio. Mode 5 guards
                // applyVideoRatio with isSceneChanging, and mode 4 with isAdjusting.
                Message message = Message.obtain();
                message.what = 1;
                this.modeSwitch.handler.activity.cameraHandler.sendMessage(message);
                if (!this.modeSwitch.handler.activity.isSceneChanging) {
                    CameraMainActivity.applyVideoRatio(this.modeSwitch.handler.activity);
                }
                CameraMainActivity.markShortVideoMode(this.modeSwitch.handler.activity);
                // Mode 5 leaves only shortVideoModeActive true, mode 4 leaves only videoModeActive true,
                // and every other mode clears both.
                CameraApplication.shortVideoModeActive = true;
                CameraApplication.videoModeActive = false;
                MobclickAgent.onEvent(this.modeSwitch.handler.activity, "main_click_shortvideo");
                return;
            }
            // Video mode matches mode 5 except for the guard flag, the mark call, which video flag
            // is set and the event name.
            case 4: {
                Message message = Message.obtain();
                message.what = 1;
                this.modeSwitch.handler.activity.cameraHandler.sendMessage(message);
                if (!this.modeSwitch.handler.activity.isAdjusting) {
                    CameraMainActivity.applyVideoRatio(this.modeSwitch.handler.activity);
                }
                CameraMainActivity.markVideoMode(this.modeSwitch.handler.activity);
                CameraApplication.videoModeActive = true;
                CameraApplication.shortVideoModeActive = false;
                MobclickAgent.onEvent(this.modeSwitch.handler.activity, "main_click_video");
                return;
            }
            // Photo mode: the static CameraMainActivity.isFullRatio chooses between ratio "fs"
            // with event main_click_fullscreen and ratio "4x3" with main_click_photo, and both
            // paths skip the ratio change while isFocusLocked is set.
            case 3: {
                if (this.modeSwitch.handler.activity.isProModeVisible()) {
                    this.modeSwitch.handler.activity.disableProMode();
                }
                // Food mode is left on every photo switch, after any visible pro controls are
                // closed.
                this.modeSwitch.handler.activity.exitFoodMode();
                if (CameraMainActivity.isFullRatio) {
                    if (!this.modeSwitch.handler.activity.isFocusLocked) {
                        CameraMainActivity.setPreviewRatio(this.modeSwitch.handler.activity, "fs");
                    }
                    CameraMainActivity.markPhotoMode(this.modeSwitch.handler.activity);
                    this.modeSwitch.handler.activity.hideCollage();
                    CameraApplication.videoModeActive = false;
                    CameraApplication.shortVideoModeActive = false;
                    MobclickAgent.onEvent(this.modeSwitch.handler.activity, "main_click_fullscreen");
                    return;
                }
                if (!this.modeSwitch.handler.activity.isFocusLocked) {
                    CameraMainActivity.setPreviewRatio(this.modeSwitch.handler.activity, "4x3");
                }
                CameraMainActivity.markPhotoMode(this.modeSwitch.handler.activity);
                this.modeSwitch.handler.activity.hideCollage();
                CameraApplication.videoModeActive = false;
                CameraApplication.shortVideoModeActive = false;
                MobclickAgent.onEvent(this.modeSwitch.handler.activity, "main_click_photo");
                return;
            }
            // Square mode: cameraSession.applyRatio("1x1") is called once and its boolean result
            // is stored in squareRatioApplied; the rest of both branches is the same, with the
            // preview ratio change skipped while isSwitchingMode is set.
            case 2: {
                this.modeSwitch.handler.activity.exitFoodMode();
                if (this.modeSwitch.handler.activity.isProModeVisible()) {
                    this.modeSwitch.handler.activity.disableProMode();
                }
                if (!this.modeSwitch.handler.activity.cameraSession.applyRatio("1x1")) {
                    CameraApplication.squareRatioApplied = false;
                    if (!this.modeSwitch.handler.activity.isSwitchingMode) {
                        CameraMainActivity.setPreviewRatio(this.modeSwitch.handler.activity, "1x1");
                    }
                    CameraMainActivity.markSquareMode(this.modeSwitch.handler.activity);
                    this.modeSwitch.handler.activity.hideCollage();
                } else {
                    CameraApplication.squareRatioApplied = true;
                    if (!this.modeSwitch.handler.activity.isSwitchingMode) {
                        CameraMainActivity.setPreviewRatio(this.modeSwitch.handler.activity, "1x1");
                    }
                    CameraMainActivity.markSquareMode(this.modeSwitch.handler.activity);
                    this.modeSwitch.handler.activity.hideCollage();
                }
                CameraApplication.videoModeActive = false;
                CameraApplication.shortVideoModeActive = false;
                MobclickAgent.onEvent(this.modeSwitch.handler.activity, "main_click_square");
                return;
            }
            case 1: {
                this.modeSwitch.handler.activity.exitFoodMode();
                // Pro mode: the pro panel, the horizontal scroll layout and the left bar are made
                // fully opaque at once, because a zero duration takes each animation straight to
                // its end value.
                this.modeSwitch.handler.activity.findViewById(R.id.pro_mode).animate().alpha(1.0f).setDuration(0L).start();
                this.modeSwitch.handler.activity.horizontalScrollLayout.animate().alpha(1.0f).setDuration(0L).start();
                this.modeSwitch.handler.activity.leftBar.animate().alpha(1.0f).setDuration(0L).start();
                CameraMainActivity.showProModeLayout(this.modeSwitch.handler.activity);
                // The 4x3 ratio for pro mode is skipped while isVideoRecording is set.
                if (!this.modeSwitch.handler.activity.isVideoRecording) {
                    CameraMainActivity.setPreviewRatio(this.modeSwitch.handler.activity, "4x3");
                }
                CameraMainActivity.markProMode(this.modeSwitch.handler.activity);
                this.modeSwitch.handler.activity.hideCollage();
                CameraApplication.videoModeActive = false;
                CameraApplication.shortVideoModeActive = false;
                MobclickAgent.onEvent(this.modeSwitch.handler.activity, "main_click_manual");
                return;
            }
            case 0: 
        }
        // mode 0: food
        if (this.modeSwitch.handler.activity.isProModeVisible()) {
            this.modeSwitch.handler.activity.disableProMode();
        }
        // Food mode is entered only after any visible pro controls are closed, and its 4x3 ratio
        // is skipped while isCapturingPhoto is set.
        this.modeSwitch.handler.activity.enterFoodMode();
        if (!this.modeSwitch.handler.activity.isCapturingPhoto) {
            CameraMainActivity.setPreviewRatio(this.modeSwitch.handler.activity, "4x3");
        }
        CameraMainActivity.markFoodMode(this.modeSwitch.handler.activity);
        this.modeSwitch.handler.activity.hideCollage();
        CameraApplication.videoModeActive = false;
        CameraApplication.shortVideoModeActive = false;
        MobclickAgent.onEvent(this.modeSwitch.handler.activity, "main_click_food");
    }
}
