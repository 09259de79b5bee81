/*
 * Closing the effect bar clears the sticker effect and hides the bar. The beauty indicator stays
 * visible only while a filter or effect is still active.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.blankj.utilcode.util.Utils;
import com.camera.function.main.util.DeviceChecker;

final class ToggleBarListener implements View.OnClickListener {
    final CameraMainActivity activity;

    ToggleBarListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing changes when DeviceChecker.isFastClick(Utils.getApp()) is true.
        if (DeviceChecker.isFastClick(Utils.getApp())) {
            return;
        }
        activity.clearStickerEffect();
        activity.effectBar.setVisibility(View.INVISIBLE);
        // Hiding first and then showing on the condition sets the indicator correctly whatever its
        // earlier state.
        activity.beautyIndicator.setVisibility(View.INVISIBLE);
        if (activity.filterActive || activity.effectActive) {
            activity.beautyIndicator.setVisibility(View.VISIBLE);
        }
    }
}
