/*
 * Handles taps and swipes on the camera preview. A tap goes through checks in order: fast-click
 * guard, indicator state 6, an open video-size panel, the busy state, HDR selection,
 * touch-to-shoot mode, and the shoot-icon region; the first check that applies consumes the tap.
 * Otherwise the tap is mapped into camera coordinates and focus is requested on a square around it
 * while holding the EffectController's lock. A tap that gets this far and any swipe then collapse
 * the pro bar with the same animation and button resets, guarded by proBarCollapsed.
 */
package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;

import com.camera.function.main.controller.EffectController;
import com.camera.function.main.glessential.CameraRenderer;
import com.camera.function.main.indicator.IndicatorState;
import com.camera.function.main.util.DeviceChecker;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

// implements CameraRenderer.OnPreviewTouchListener — glSurface touch event handler
final class TouchListener implements CameraRenderer.OnPreviewTouchListener {
    final CameraMainActivity activity;

    TouchListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPreviewTouch(MotionEvent event) {
        // Handle tap on preview surface: focus, panel hiding, capture
        if (DeviceChecker.isFastClick(activity.appDirPath)) {
            return;
        }
        activity.dismissExitToast();
        activity.hideCountdownText();
        if (IndicatorState.getState() == 6) {
            return;
        }
        // An open video-size panel takes the tap to close itself, with no focus.
        if (activity.videoSizePanel != null && activity.videoSizePanel.getVisibility() == View.VISIBLE) {
            activity.videoSizePanel.setVisibility(View.GONE);
            return;
        }
        if (activity.isBusy) {
            activity.showControls();
            return;
        }
        // When HDR is selected, the tap only turns HDR off.
        if (activity.hdrButton2.isSelected()) {
            CameraMainActivity.disableHdr();
            return;
        }
        // Requires modeMenuStates to hold at least three entries. "touch_on" at index 2 turns a
        // tap into a capture instead of focus.
        if (activity.modeMenuStates.get(2).equals("touch_on")) {
            activity.startCapture();
            return;
        }

        float x = event.getX();
        float y = event.getY();
        // The bounds come from static fields and are rebuilt on every tap. After a shot they are
        // set to zero, so the region is empty and contains() returns false, and later taps go on
        // to focus until the bounds are set again.
        activity.shootIconRect.set(CameraMainActivity.shootIconLeft, CameraMainActivity.shootIconTop,
                CameraMainActivity.shootIconRight, CameraMainActivity.shootIconBottom);
        if (activity.shootIconRect.contains(x, y)) {
            // With the video shutter, a tap inside the region is still consumed, but nothing is reset.
            if (!activity.isVideoShutter) {
                activity.shootAndResumeFocus();
                CameraMainActivity.shootIconLeft = 0.0f;
                CameraMainActivity.shootIconTop = 0.0f;
                CameraMainActivity.shootIconRight = 0.0f;
                CameraMainActivity.shootIconBottom = 0.0f;
                MobclickAgent.onEvent(activity, "focus_click_photo");
            }
            return;
        }

        // Focus the camera on the tapped point
        EffectController controller = activity.cameraSession.effectController;
        if (controller != null) {
            // Holding the controller's monitor keeps this focus setup from running alongside other
            // code that locks the same controller. Focus is tried only while the camera is opened.
            synchronized (controller) {
                if (controller.isOpened) {
                    MobclickAgent.onEvent(activity, "main_click_screen");
                    try {
                        activity.cameraSession.prepareFocus();
                        CameraRenderer renderer = activity.cameraSession;
                        if (renderer.effectController != null) {
                            // focusAreaAccepted is false until setFocusAreas accepts the area.
                            renderer.focusAreaAccepted = false;
                            float[] pt = {event.getX(), event.getY()};
                            // Inverting the preview matrix maps the view-space tap into the camera
                            // driver space, which Camera.Area defines as -1000..1000 on each axis.
                            renderer.updatePreviewMatrix();
                            renderer.previewMatrix.invert(renderer.inverseMatrix);
                            renderer.inverseMatrix.mapPoints(pt);
                            float tapX = pt[0];
                            float tapY = pt[1];
                            Rect area = new Rect();
                            // The area is a 100×100 square centred on the mapped point.
                            area.left = ((int) tapX) - 50;
                            area.right = ((int) tapX) + 50;
                            area.top = ((int) tapY) - 50;
                            area.bottom = ((int) tapY) + 50;
                            // Clamping shifts the square instead of shrinking it, so it stays 100
                            // wide. For example, tapX = -980 gives left -1080, which is moved to
                            // left -1000 and right -900. Only one side can overflow on each axis,
                            // because 100 is far below 2000.
                            if (area.left < -1000) {
                                area.left = -1000;
                                area.right = area.left + 100;
                            } else if (area.right > 1000) {
                                area.right = 1000;
                                area.left = area.right - 100;
                            }
                            if (area.top < -1000) {
                                area.top = -1000;
                                area.bottom = area.top + 100;
                            } else if (area.bottom > 1000) {
                                area.bottom = 1000;
                                area.top = area.bottom - 100;
                            }
                            ArrayList<Camera.Area> areas = new ArrayList<>();
                            // 1000 is the highest weight Camera.Area allows.
                            areas.add(new Camera.Area(area, 1000));
                            if (renderer.effectController.setFocusAreas(areas)) {
                                renderer.focusAreaAccepted = true;
                                // focusX and focusY keep the raw view coordinates, not the mapped
                                // ones.
                                renderer.focusX = (int) event.getX();
                                renderer.focusY = (int) event.getY();
                            }
                            // Focuses on the area if setFocusAreas accepted it.
                            renderer.startTapFocus();
                        }
                    } catch (RuntimeException e) {
                        // The exception message is logged as the event label. If the throw came
                        // after focusAreaAccepted was cleared, the flag stays false and the
                        // fallback below runs.
                        MobclickAgent.onEvent(activity, "camera_release_focus", e.getMessage());
                    }
                    if (!activity.cameraSession.focusAreaAccepted) {
                        try {
                            // resumeFocus runs only when the activity is not busy, no pro panel is
                            // visible, previewRunning is false and the indicator is not idle.
                            if (!activity.isBusy && !activity.isProModeVisible()
                                    && !activity.cameraSession.previewRunning
                                    && !CameraMainActivity.isIndicatorIdle()) {
                                CameraMainActivity.resumeFocus(activity);
                            }
                        } catch (RuntimeException e) {
                        }
                    }
                }
            }
        }

        // Reached by any tap that passed the early returns, whether or not focus ran. Setting
        // proBarCollapsed makes this collapse run once until the flag is cleared.
        if (activity.horizontalScrollLayout != null && activity.leftBar != null && activity.gridImage != null
                && !activity.proBarCollapsed) {
            // The layout slides down by its own height over 300 ms, and gridImage is shown when
            // the slide ends. The listener is added after start(), which still works because the
            // end callback fires later.
            float translationY = activity.horizontalScrollLayout.getHeight();
            ObjectAnimator slideDown = ObjectAnimator.ofFloat(activity.horizontalScrollLayout, "translationY",
                    new float[]{0.0f, translationY});
            slideDown.setDuration(300);
            slideDown.start();
            slideDown.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    activity.gridImage.setVisibility(View.VISIBLE);
                }
            });
            activity.resetIsoButton();
            activity.resetSceneButton();
            activity.resetColorButton();
            activity.resetWhiteBalanceButton();
            activity.resetExposureButton();
            activity.resetFocusButton();
            activity.hintView.setVisibility(View.INVISIBLE);
            activity.modeBarView.setVisibility(View.INVISIBLE);
            activity.proBarCollapsed = true;
            // The left bar moves down by the same distance over 100 ms and fades to full opacity.
            activity.leftBar.animate().translationYBy(translationY).alpha(1.0f).setDuration(100).start();
        }
    }

    @Override
    public final void onPreviewSwipe() {
        // Repeats the tap's collapse with the same guard, so a swipe after a tap has already
        // collapsed the bar does nothing.
        if (activity.horizontalScrollLayout == null || activity.leftBar == null || activity.gridImage == null
                || activity.proBarCollapsed) {
            return;
        }
        float translationY = activity.horizontalScrollLayout.getHeight();
        ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(activity.horizontalScrollLayout, "translationY",
                new float[]{0.0f, translationY});
        slideAnimator.setDuration(300);
        slideAnimator.start();
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                activity.gridImage.setVisibility(View.VISIBLE);
            }
        });
        activity.resetIsoButton();
        activity.resetSceneButton();
        activity.resetColorButton();
        activity.resetWhiteBalanceButton();
        activity.resetExposureButton();
        activity.resetFocusButton();
        activity.hintView.setVisibility(View.INVISIBLE);
        activity.modeBarView.setVisibility(View.INVISIBLE);
        activity.proBarCollapsed = true;
        activity.leftBar.animate().translationYBy(translationY).alpha(1.0f).setDuration(100).start();
    }
}
