package com.camera.function.main.ui;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;

import com.goodcam.filter.aiface.R;

/**
 * Selects the FHD video size for the camera that glRender reports as active, writing either the
 * front or the rear key pair.
 */
final class CameraMainActivity$90 implements View.OnClickListener {
  final CameraMainActivity activity;

  CameraMainActivity$90(CameraMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View paramView) {

    activity.settingsPanel.setVisibility(View.GONE);
    activity.shutterButton.setImageResource(R.drawable.ic_video_fhd);
    activity.uhdItemIcon.setImageResource(R.drawable.ic_video_item_uhd);
    activity.fhdItemIcon.setImageResource(R.drawable.ic_video_item_fhd_sel);
    activity.oneToOneItemIcon.setImageResource(R.drawable.ic_video_item_1_1);
    activity.hdItemIcon.setImageResource(R.drawable.ic_video_item_hd);
    activity.vgaItemIcon.setImageResource(R.drawable.ic_video_item_vga);
    activity.uhdLabel.setTextColor(Color.WHITE);
    activity.fhdLabel.setTextColor(Color.YELLOW);
    activity.hdLabel.setTextColor(Color.WHITE);
    activity.oneToOneLabel.setTextColor(Color.WHITE);
    activity.vgaLabel.setTextColor(Color.WHITE);
    // glRender must be non-null here. Its isFrontCamera flag decides which preference keys change.
    if (activity.glRender.isFrontCamera) {
      PreferenceManager.getDefaultSharedPreferences(CameraApplication.getAppContext())
              .edit().putBoolean("change_front_video_size", true).apply();
      PreferenceManager
              .getDefaultSharedPreferences(activity).edit()
              .putString("front_camera_video_size", "video_size_fhd")
              .apply();
    } else {
      PreferenceManager.getDefaultSharedPreferences(CameraApplication.getAppContext())
              .edit().putBoolean("change_rear_video_size", true).apply();
      // apply() updates the in-memory preferences at once, so setupCameraState below sees the new
      // size before the disk write finishes.
      PreferenceManager
              .getDefaultSharedPreferences(activity).edit()
              .putString("rear_camera_video_size", "video_size_fhd")
              .apply();
    }
    activity.isExitPending = false;
    activity.setupCameraState();
  }
}
