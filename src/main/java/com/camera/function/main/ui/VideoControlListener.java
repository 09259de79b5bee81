/*
 * Pause and resume share state on CameraRenderer. Pause stores the wall-clock time in pauseTime,
 * and resume turns it into the pause length and adds it to totalPausedTime. The two calls must
 * alternate, and the static isRecordingPaused flag keeps that order. Each link from session to
 * renderer, dual recorder and encoder is null-checked. A missing link skips only the encoder
 * calls, while the flag, icon and blink animation still change.
 */
package com.camera.function.main.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.base.common.toast.ToastCompat;
import com.camera.function.main.glessential.CameraRenderer;
import com.camera.function.main.glessential.GLRender;
import com.camera.function.main.recorder.DualRecorder;
import com.camera.function.main.util.ScreenUtil;
import com.goodcam.filter.aiface.R;

/**
 * Handles a thumbnail click. It pauses or resumes while a recording's file is open, opens the gallery
 * when media is ready, and otherwise shows a toast.
 */
final class VideoControlListener implements View.OnClickListener {
    final CameraMainActivity activity;

    VideoControlListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (CameraMainActivity.recordingFileOpen) {
            // isRecordingPaused flips on each click. A false value pauses and a true value resumes.
            if (!CameraMainActivity.isRecordingPaused) {
                CameraMainActivity.isRecordingPaused = true;
                if (activity.cameraSession != null) {
                    CameraRenderer session = activity.cameraSession;
                    session.pauseTime = System.currentTimeMillis();
                    if (session.renderer != null) {
                        GLRender renderer = session.renderer;
                        if (renderer.dualRecorder != null) {
                            DualRecorder recorder = renderer.dualRecorder;
                            // The video and audio encoders are checked and paused separately, so
                            // either one may be absent.
                            if (recorder.videoEncoder != null) {
                                recorder.videoEncoder.pause();
                            }
                            if (recorder.audioEncoder != null) {
                                recorder.audioEncoder.pause();
                            }
                        }
                    }
                }
                // While paused the thumbnail shows ic_video_pause, and after resume it shows
                // ic_video_play.
                activity.thumbnailView.setImageResource(R.drawable.ic_video_pause);
                View videoTimeLayout = activity.findViewById(R.id.ll_video_time);
                if (activity.blinkAnimator == null) {
                    // Blinks alpha 0 to 1 to 0 each second. The animator is created once and reused.
                    activity.blinkAnimator = ObjectAnimator.ofFloat(videoTimeLayout, "alpha", 0.0f, 1.0f, 0.0f);
                    activity.blinkAnimator.setRepeatMode(ValueAnimator.RESTART);
                    activity.blinkAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    activity.blinkAnimator.setDuration(1000L);
                }
                // Calling start() on each pause restarts the blink from alpha 0.
                activity.blinkAnimator.start();
                return;
            }
            CameraMainActivity.isRecordingPaused = false;
            if (activity.cameraSession != null) {
                CameraRenderer session = activity.cameraSession;
                // pauseTime now holds the length of this pause
                session.pauseTime = System.currentTimeMillis() - session.pauseTime;
                session.totalPausedTime += session.pauseTime;
                if (session.renderer != null) {
                    GLRender renderer = session.renderer;
                    if (renderer.dualRecorder != null) {
                        DualRecorder recorder = renderer.dualRecorder;
                        if (recorder.videoEncoder != null) {
                            recorder.videoEncoder.resume();
                        }
                        if (recorder.audioEncoder != null) {
                            recorder.audioEncoder.resume();
                        }
                    }
                }
            }
            activity.thumbnailView.setImageResource(R.drawable.ic_video_play);
            // Alpha is set to 1 before the cancel, and cancel runs no further frames, so the time
            // row stays fully visible.
            activity.findViewById(R.id.ll_video_time).setAlpha(1.0f);
            if (activity.blinkAnimator != null) {
                activity.blinkAnimator.cancel();
            }
            return;
        }
        // With no recording file open, a ready thumbnail stops any video recording, re-enables the
        // more button and opens the gallery. All of this happens only while the activity is
        // active.
        if (activity.isMediaReady) {
            if (!CameraMainActivity.isActive) {
                return;
            }
            activity.stopVideoRecording();
            activity.enableMoreButton();
            CameraMainActivity.openGallery(activity);
            return;
        }
        // Otherwise a short toast with a custom view is shown, and the video shutter gets the
        // fixed "Generating video" text. Any failure building or showing the toast is swallowed.
        try {
            // The offset uses integer division: a 2400 px screen gives 800, and 2000 gives 666.
            int screenHeight = ScreenUtil.getScreenHeight();
            ToastCompat toast = ToastCompat.makeText(activity, "");
            View toastView = View.inflate(activity, R.layout.toast_generating_view, null);
            TextView toastText = (TextView) toastView.findViewById(R.id.text);
            if (activity.isVideoShutter) {
                toastText.setText("Generating video");
            } else {
                toastText.setText(activity.getResources()
                        .getString(androidx.appcompat.R.style.TextAppearance_AppCompat_Medium));
            }
            toast.setView(toastView);
            toast.setDuration(Toast.LENGTH_SHORT);
            // The offset is a third of the screen height.
            toast.setGravity(Gravity.BOTTOM, 0, screenHeight / 3);
            toast.show();
        } catch (Exception e) {
        }
    }
}
