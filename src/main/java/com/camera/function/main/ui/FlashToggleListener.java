package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.camera.function.main.controller.EffectController;
import com.camera.function.main.util.DeviceChecker;
import com.goodcam.filter.aiface.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// OnClickListener: flash mode toggle (off -> auto -> on -> torch)
final class FlashToggleListener implements View.OnClickListener {
    final CameraMainActivity activity;

    FlashToggleListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.dismissExitToast();
        activity.hideCountdownText();
        if (DeviceChecker.isFastClick(activity.appDirPath)) {
            return;
        }
        if (!CameraMainActivity.isActive) {
            return;
        }
        EffectController controller = activity.cameraSession.effectController;
        // With the video shutter, flash toggles off/torch only, and any mode other than flash_off goes to
        // off. The choice is not saved.
        if (activity.isVideoShutter) {
            // Toggle between off and torch only
            if (activity.flashMode.equals("flash_off")) {
                activity.flashMode = "flash_torch";
                controller.setFlashMode("flash_torch");
                activity.flashButton.setImageResource(R.drawable.ic_flash_on);
            } else {
                activity.flashMode = "flash_off";
                controller.setFlashMode("flash_off");
                activity.flashButton.setImageResource(R.drawable.ic_flash_off);
            }
        } else if (activity.isFoodMode) {
            // Food mode: toggle torch and remember the choice
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
            if (activity.flashMode.equals("flash_off")) {
                activity.flashMode = "flash_torch";
                controller.setFlashMode("flash_torch");
                activity.flashButton.setImageResource(R.drawable.ic_food_flash_torch);
                editor.putBoolean("preference_open_torch_in_food", true);
            } else {
                activity.flashMode = "flash_off";
                controller.setFlashMode("flash_off");
                activity.flashButton.setImageResource(R.drawable.ic_food_flash_off);
                editor.putBoolean("preference_open_torch_in_food", false);
            }
            editor.apply();
        } else {
            // Normal cycle: off -> auto -> on -> torch
            List<String> modes = new ArrayList<>();
            modes.add("flash_off");
            modes.add("flash_auto");
            modes.add("flash_on");
            modes.add("flash_torch");
            // Example: flash_on at index 2 moves to flash_torch, and flash_torch at 3 wraps to
            // flash_off. An unknown mode gives -1 and so moves to flash_off.
            int idx = modes.indexOf(activity.flashMode);
            String nextMode = modes.get(idx == modes.size() - 1 ? 0 : idx + 1);
            // State, icon and event change only when isFlashModeSupported accepts the mode. A rejected
            // mode leaves flashMode as it was, and that old value is written again below.
            if (activity.cameraSession.isFlashModeSupported(nextMode)) {
                MobclickAgent.onEvent(activity, "main_click_" + nextMode);
                controller.setFlashMode(nextMode);
                Map<String, Integer> icons = CameraMainActivity.buildFlashIconMap();
                // The icon map must hold all four modes, since a missing key unboxes null and
                // throws.
                activity.flashButton.setImageResource(icons.get(nextMode));
                activity.flashMode = nextMode;
            }
            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putString("preference_flash", activity.flashMode).apply();
        }
    }
}
