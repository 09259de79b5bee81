/*
 * onPress and onRelease run the same three-level choice: video shutter, then recording, then
 * screen ratio. They differ only in using the pressed or the plain drawable, so a change to a
 * branch in one method needs the matching change in the other.
 */
package com.camera.function.main.ui;

import com.camera.function.main.ui.module.TakePhotoButton;
import com.goodcam.filter.aiface.R;

/**
 * Sets the shutter icon on press and release. isVideoShutter picks the record icons, isRecording picks the
 * record-end icons, and a ratio above 1.8 picks the _s8 variants.
 */
final class PressStateListener implements TakePhotoButton.OnPressStateListener {
    final CameraMainActivity activity;

    PressStateListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPress() {
        if (activity.isVideoShutter) {
            // isRecording only matters when isVideoShutter is true.
            if (activity.isRecording) {
                // The test is strict. A ratio of exactly 1.8, or 1.78 on a 1920 by 1080 screen,
                // uses the standard drawables, while 2.0 uses the _s8 ones.
                if (CameraMainActivity.screenAspectRatio > 1.8d) {
                    activity.takePhotoButton.setImageResource(R.drawable.ic_record_end_pressed_s8);
                    // Returning here stops the record-start icons below from overwriting the
                    // record-end icon.
                    return;
                } else {
                    activity.takePhotoButton.setImageResource(R.drawable.ic_record_end_pressed);
                    return;
                }
            }
            if (CameraMainActivity.screenAspectRatio > 1.8d) {
                activity.takePhotoButton.setImageResource(R.drawable.ic_record_pressed_s8);
            } else {
                activity.takePhotoButton.setImageResource(R.drawable.ic_record_pressed);
            }
        } else if (CameraMainActivity.screenAspectRatio > 1.8d) {
            activity.takePhotoButton.setImageResource(R.drawable.ic_take_photo_pressed_s8);
        } else {
            activity.takePhotoButton.setImageResource(R.drawable.ic_take_photo_pressed);
        }
    }

    @Override
    public void onRelease() {
        // Release mirrors onPress with the unpressed drawables. Both methods read isVideoShutter
        // and isRecording at call time, so release sets the icon for the state current at the
        // moment the finger lifts.
        if (activity.isVideoShutter) {
            if (activity.isRecording) {
                if (CameraMainActivity.screenAspectRatio > 1.8d) {
                    activity.takePhotoButton.setImageResource(R.drawable.ic_record_end_s8);
                    return;
                } else {
                    activity.takePhotoButton.setImageResource(R.drawable.ic_record_end);
                    return;
                }
            }
            if (CameraMainActivity.screenAspectRatio > 1.8d) {
                activity.takePhotoButton.setImageResource(R.drawable.ic_record_s8);
            } else {
                activity.takePhotoButton.setImageResource(R.drawable.ic_record);
            }
        } else if (CameraMainActivity.screenAspectRatio > 1.8d) {
            activity.takePhotoButton.setImageResource(R.drawable.ic_take_photo_s8);
        } else {
            activity.takePhotoButton.setImageResource(R.drawable.ic_take_photo);
        }
    }
}
