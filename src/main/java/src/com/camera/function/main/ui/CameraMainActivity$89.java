package com.camera.function.main.ui;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;

import com.goodcam.filter.aiface.R;

/**
 * Selects the UHD video size. It always writes the rear-camera keys, whichever camera is active.
 */
final class CameraMainActivity$89 implements View.OnClickListener {
  final CameraMainActivity activity;

  CameraMainActivity$89(CameraMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View paramView) {

    // The icons and label colors mark UHD as the only selected entry.
    activity.settingsPanel.setVisibility(View.GONE);
    activity.shutterButton.setImageResource(R.drawable.ic_video_uhd);
    activity.uhdItemIcon.setImageResource(R.drawable.ic_video_item_uhd_sel);
    activity.fhdItemIcon.setImageResource(R.drawable.ic_video_item_fhd);
    activity.oneToOneItemIcon.setImageResource(R.drawable.ic_video_item_1_1);
    activity.hdItemIcon.setImageResource(R.drawable.ic_video_item_hd);
    activity.vgaItemIcon.setImageResource(R.drawable.ic_video_item_vga);
    activity.uhdLabel.setTextColor(Color.YELLOW);
    activity.fhdLabel.setTextColor(Color.WHITE);
    activity.hdLabel.setTextColor(Color.WHITE);
    activity.oneToOneLabel.setTextColor(Color.WHITE);
    activity.vgaLabel.setTextColor(Color.WHITE);
    // Both calls open the same default preferences store. The flag and size are written before
    // setupCameraState, so it reads the new values.
    PreferenceManager.getDefaultSharedPreferences(CameraApplication.getAppContext())
            .edit().putBoolean("change_rear_video_size", true).apply();
    PreferenceManager.getDefaultSharedPreferences(activity).edit()
            .putString("rear_camera_video_size", "video_size_uhd")
            .apply();
    activity.isExitPending = false;
    activity.setupCameraState();
  }
}
