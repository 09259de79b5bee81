/*
 * Routes preview gestures from the renderer into the main activity. Level up and down swipes
 * switch the camera, and page swipes move between indicator states. Each page gesture comes as a
 * start and end pair: start clears isExitPending and shows the next or previous arrow, and end
 * sets isExitPending, hides the arrow and logs an analytics event, with setupCameraState called in
 * both. Page moves are bounded by IndicatorState: next acts only below 6, previous only above 0,
 * and neither acts while the activity is busy.
 */
package com.camera.function.main.ui;

import com.camera.function.main.glessential.CameraRenderer;
import com.camera.function.main.indicator.IndicatorState;
import com.umeng.analytics.MobclickAgent;

// implements CameraRenderer.OnPreviewGestureListener — camera hardware gesture callbacks
final class CameraGestureListener implements CameraRenderer.OnPreviewGestureListener {
    final CameraMainActivity activity;

    CameraGestureListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    /**
     * Up switches the camera with trigger 1 and down with trigger 2. Both are ignored while the
     * renderer is locked or a recording runs, and a throw is dropped.
     */
    @Override
    public final void onLevelUp() {
        activity.dismissExitToast();
        activity.hideCountdownText();
        if (!CameraRenderer.isLocked && !activity.isRecording) {
            try {
                if (CameraMainActivity.isActive) {
                    CameraMainActivity.switchCamera(activity, 1);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void onLevelDown() {
        activity.dismissExitToast();
        activity.hideCountdownText();
        if (!CameraRenderer.isLocked && !activity.isRecording) {
            try {
                if (CameraMainActivity.isActive) {
                    CameraMainActivity.switchCamera(activity, 2);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void onPageNextStart() {
        if (IndicatorState.getState() < 6 && !activity.isBusy) {
            activity.isExitPending = false;
            activity.setupCameraState();
            activity.indicatorView.setNextVisible(true);
        }
    }

    @Override
    public final void onPageNextEnd() {
        // This guard is the exact negation of the one in onPageNextStart, so a start and end pair
        // either both act or both do nothing, unless the indicator state or isBusy changes between
        // the two calls.
        if (IndicatorState.getState() >= 6 || activity.isBusy) {
            return;
        }
        activity.isExitPending = true;
        activity.setupCameraState();
        activity.indicatorView.setNextVisible(false);
        MobclickAgent.onEvent(activity, "page_fast_switch "
        );
    }

    @Override
    public final void onPagePrevStart() {
        if (IndicatorState.getState() > 0 && !activity.isBusy) {
            activity.isExitPending = false;
            activity.setupCameraState();
            activity.indicatorView.setPrevVisible(true);
        }
    }

    @Override
    public final void onPagePrevEnd() {
        // Mirrors the onPagePrevStart guard, so at state 0 neither half of a previous-page swipe
        // does anything.
        if (IndicatorState.getState() <= 0 || activity.isBusy) {
            return;
        }
        activity.isExitPending = true;
        activity.setupCameraState();
        activity.indicatorView.setPrevVisible(false);
        MobclickAgent.onEvent(activity, "page_fast_switch "
        );
    }
}
