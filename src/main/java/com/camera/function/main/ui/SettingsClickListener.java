package com.camera.function.main.ui;

import android.content.Intent;
import android.view.View;

import com.camera.function.main.util.DeviceChecker;
import com.camera.function.main.util.ScreenUtil;
import com.goodcam.filter.aiface.R;
import com.umeng.analytics.MobclickAgent;

// OnClickListener: open CameraSettingsActivity
final class SettingsClickListener implements View.OnClickListener {
    final CameraMainActivity activity;

    SettingsClickListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!CameraMainActivity.isActive) {
            return;
        }
        // The countdown and recording are stopped before the fast-click check, so they stop even
        // when settings does not open.
        if (activity.isCountdownRunning()) {
            activity.cancelCountdown();
        }
        activity.stopVideoRecording();
        MobclickAgent.onEvent(activity, "main_click_setting");
        if (DeviceChecker.isFastClick(activity.appDirPath)) {
            return;
        }
        Intent intent = new Intent(activity, CameraSettingsActivity.class);
        intent.putExtra("isCameraFacingFront", activity.glRender.isFrontCamera);
        intent.putExtra("isCollageMode", activity.isCollageMode);
        // CLEAR_TOP reuses an existing settings instance and finishes activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_in, 0);
    }
}
