/*
 * Picks Full HD as the video size from the size panel. It closes the panel, marks the FHD icon and
 * yellow text, and resets the other four entries to their plain icons and white text. It then
 * stores the choice for the camera in use, front or rear, and calls setupCameraState so the new
 * size takes effect.
 */
package com.camera.function.main.ui;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;

import com.goodcam.filter.aiface.R;

final class VideoSizeFhdListener implements View.OnClickListener {
  final CameraMainActivity activity;

  VideoSizeFhdListener(CameraMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {

    activity.videoSizePanel.setVisibility(View.GONE);
    activity.videoSizeButton.setImageResource(R.drawable.ic_video_fhd);
    activity.videoUhdItem.setImageResource(R.drawable.ic_video_item_uhd);
    activity.videoFhdItem.setImageResource(R.drawable.ic_video_item_fhd_sel);
    activity.video11Item.setImageResource(R.drawable.ic_video_item_1_1);
    activity.videoHdItem.setImageResource(R.drawable.ic_video_item_hd);
    activity.videoVgaItem.setImageResource(R.drawable.ic_video_item_vga);
    activity.videoUhdText.setTextColor(Color.WHITE);
    activity.videoFhdText.setTextColor(Color.YELLOW);
    activity.videoHdText.setTextColor(Color.WHITE);
    activity.video11Text.setTextColor(Color.WHITE);
    activity.videoVgaText.setTextColor(Color.WHITE);
    // Front and rear cameras keep separate keys. The change flag is written through the
    // application context and the size through the activity, both to the default shared
    // preferences.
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
      PreferenceManager
              .getDefaultSharedPreferences(activity).edit()
              .putString("rear_camera_video_size", "video_size_fhd")
              .apply();
    }
    // isExitPending is cleared just before setupCameraState, as the Ultra HD listener also does.
    activity.isExitPending = false;
    activity.setupCameraState();
  }
}
