/*
 * Both methods run the same tests in the same order: video shutter, HDR in modeMenuStates index 0,
 * then collage mode. While the mode stays the same during a hold, the branch that started
 * something at the press is the one that ends it at release. Recording is not started here
 * directly. onRecordStart scales up the progress bar and queues MSG_RECORD_START on
 * progressHandler. onRecordEnd then reads and clears CameraApplication.recordingStarted to choose
 * between stopping a running recording and dropping the queued start.
 */
package com.camera.function.main.ui;

import android.view.View;

import androidx.appcompat.R;

import com.base.common.toast.ToastCompat;
import com.blankj.utilcode.util.PermissionUtils;
import com.camera.function.main.ui.module.TakePhotoButton;

/**
 * Handles a long press on the shutter. When isVideoShutter is false or collage mode is on,
 * the hold drives the countdown. Otherwise it records video.
 */
final class RecordListener implements TakePhotoButton.OnRecordListener {
    final CameraMainActivity activity;

    RecordListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRecordStart() {
        // The countdown is skipped with the video shutter, when modeMenuStates index 0 is "hdr_on", or in
        // collage mode.
        if (!activity.isVideoShutter || activity.isCollageMode) {
            // Only the photo shutter with HDR off and collage off reaches the countdown. Every
            // other combination returns without doing anything.
            if (!activity.isVideoShutter && !activity.modeMenuStates.get(0).equals("hdr_on")) {
                if (activity.isCollageMode) {
                    return;
                }
                // The flag is set and the controls' auto-hide cancelled before message 0 goes to
                // countdownHandler. onRecordEnd clears the flag and the countdown UI when the
                // finger lifts.
                activity.countdownRunning = true;
                activity.cancelControlsHide();
                activity.countdownHandler.sendEmptyMessage(0);
                return;
            }
            return;
        }
        // An exception from the permission check reaches the outer catch and shows a toast.
        // Failures inside the recording setup are caught and dropped.
        try {
            // Recording starts only when PermissionUtils.isGranted grants RECORD_AUDIO. Otherwise the
            // microphone permission is requested.
            if (PermissionUtils.isGranted("android.permission.RECORD_AUDIO")) {
                try {
                    if (activity.hasStickers()) {
                        activity.stickerView.clear();
                    }
                    if (activity.isCountdownRunning()) {
                        activity.cancelCountdown();
                    }
                    activity.cancelControlsHide();
                    activity.hideCountdownText();
                    CameraMainActivity.resetRecordProgress();
                    activity.progressBar.setVisibility(View.VISIBLE);
                    // Ratios strictly between 1.8 and 1.9 scale the progress bar to 1.3. All
                    // others, including exactly 1.8 or 2.0, use 1.2.
                    if (CameraMainActivity.screenAspectRatio > 1.8d && CameraMainActivity.screenAspectRatio < 1.9d) {
                        activity.progressBar.animate().scaleX(1.3f).scaleY(1.3f).setDuration(350L).start();
                    } else {
                        activity.progressBar.animate().scaleX(1.2f).scaleY(1.2f).setDuration(350L).start();
                    }
                    // MSG_RECORD_START is sent once the 350 ms scale-up ends. onRecordEnd removes it
                    // when CameraApplication.recordingStarted is false.
                    activity.progressHandler.sendEmptyMessageDelayed(CameraMainActivity.MSG_RECORD_START, 350L);
                } catch (Exception e) {
                }
            } else {
                // Without the microphone permission no recording setup runs, and the hold only
                // requests the permission.
                activity.requestMicrophonePermission();
            }
        } catch (Exception e2) {
            try {
                ToastCompat.makeText(activity, R.style.Theme_AppCompat_DayNight_NoActionBar).show();
            } catch (Exception e3) {
            }
        }
    }

    @Override
    public void onRecordEnd() {
        if (!activity.isVideoShutter || activity.isCollageMode) {
            // Only the countdown case clears countdownRunning, cancels the countdown UI and
            // empties and hides the countdown text.
            if (!activity.isVideoShutter && !activity.modeMenuStates.get(0).equals("hdr_on")) {
                if (activity.isCollageMode) {
                    return;
                }
                activity.countdownRunning = false;
                CameraMainActivity.cancelCountdownUi(activity);
                activity.countdownText.setText("");
                activity.countdownText.setVisibility(View.GONE);
                return;
            }
            return;
        }
        // CameraApplication.recordingStarted is cleared before recording stops, so this branch runs once per
        // start.
        if (CameraApplication.recordingStarted) {
            CameraApplication.recordingStarted = false;
            if (activity.takePhotoButton != null) {
                if (CameraMainActivity.screenAspectRatio > 1.8d) {
                    activity.takePhotoButton.setImageResource(com.goodcam.filter.aiface.R.drawable.ic_record_s8);
                } else {
                    activity.takePhotoButton.setImageResource(com.goodcam.filter.aiface.R.drawable.ic_record);
                }
            }
            // Recordings under 1200 ms or over 10000 ms stop after a delay of 1900 minus the
            // elapsed time. For example, 500 ms elapsed stops 1400 ms later, about 1900 ms after
            // the start. Past 10000 ms the delay is negative, which Handler treats as zero, so the
            // stop is due at once.
            if (System.currentTimeMillis() - activity.recordStartTime < 1200 || System.currentTimeMillis() - activity.recordStartTime > 10000) {
                activity.getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CameraMainActivity.resetRecordProgress();
                        activity.stopRecordTimer();
                        activity.resetTimerProgress();
                        if (activity.cameraSession != null) {
                            activity.cameraSession.stopRecording();
                            activity.enableMoreButton();
                        }
                    }
                }, 1900 - (System.currentTimeMillis() - activity.recordStartTime));
                return;
            }
            // Between 1200 and 10000 ms the progress, timer and session stop immediately.
            // enableMoreButton runs only when a session exists.
            CameraMainActivity.resetRecordProgress();
            activity.stopRecordTimer();
            activity.resetTimerProgress();
            if (activity.cameraSession != null) {
                activity.cameraSession.stopRecording();
                activity.enableMoreButton();
                return;
            }
            return;
        }
        // When CameraApplication.recordingStarted is false, the pending MSG_RECORD_START is dropped and the progress
        // is reset.
        activity.progressHandler.removeMessages(CameraMainActivity.MSG_RECORD_START);
        activity.stopRecordTimer();
        activity.resetTimerProgress();
        CameraMainActivity.resetRecordProgress();
    }
}
