/*
 * Cycles the front-camera flash through three modes on each tap. Each step updates the activity's
 * mode string, the button icon, the global CameraApplication.frontFlashEnabled flag and the saved
 * preference_front_flash value. Taps are dropped when they come too fast, when the activity is not
 * active, or while the pro mode panel is shown.
 */
package com.camera.function.main.ui;

import android.preference.PreferenceManager;
import android.view.View;

import com.camera.function.main.util.DeviceChecker;
import com.goodcam.filter.aiface.R;
import com.umeng.analytics.MobclickAgent;

// OnClickListener for the front flash / LED button
final class FrontFlashListener implements View.OnClickListener {
    final CameraMainActivity activity;

    FrontFlashListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.dismissExitToast();
        activity.hideCountdownText();
        // This fast-click check is keyed on CameraApplication.sharedClickKey.
        if (DeviceChecker.isFastClick(CameraApplication.sharedClickKey)) {
            return;
        }
        if (!CameraMainActivity.isActive) {
            return;
        }
        if (activity.isProModeVisible()) {
            return;
        }
        // A busy activity gets its controls shown, and the same tap still advances the mode. A
        // mode string other than the three names below matches no branch, so nothing changes and
        // nothing is saved.
        if (activity.isBusy) {
            activity.showControls();
        }
        // Cycle: front_flash_off -> front_flash_on -> front_led_on -> front_flash_off
        if (activity.frontFlashMode.equals("front_flash_off")) {
            // Only front_flash_on sets the global flag. The LED mode clears it and calls
            // enableFrontLed instead.
            CameraApplication.frontFlashEnabled = true;
            activity.frontFlashMode = "front_flash_on";
            activity.flashButton2.setImageResource(R.drawable.ic_flash_on);
            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putString("preference_front_flash", "front_flash_on").apply();
            MobclickAgent.onEvent(activity, "main_click_frontflash");
        } else if (activity.frontFlashMode.equals("front_flash_on")) {
            CameraApplication.frontFlashEnabled = false;
            CameraMainActivity.enableFrontLed(activity);
            activity.frontFlashMode = "front_led_on";
            activity.flashButton2.setImageResource(R.drawable.ic_led_on);
            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putString("preference_front_flash", "front_led_on").apply();
        } else if (activity.frontFlashMode.equals("front_led_on")) {
            CameraApplication.frontFlashEnabled = false;
            // Leaving LED mode resets the exposure UI before the mode returns to off.
            activity.resetExposureUi();
            activity.frontFlashMode = "front_flash_off";
            activity.flashButton2.setImageResource(R.drawable.ic_flash_off);
            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putString("preference_front_flash", "front_flash_off").apply();
        }
    }
}
