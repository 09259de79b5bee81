/*
 * Picks Ultra HD as the video size from the size panel. It closes the panel, marks the UHD icon
 * and yellow text, and resets the other four entries to their plain icons and white text. It then
 * saves the choice and calls setupCameraState so the new size takes effect.
 */
package com.camera.function.main.ui;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;

import com.goodcam.filter.aiface.R;

final class VideoSizeUhdListener implements View.OnClickListener {
  final CameraMainActivity activity;

  VideoSizeUhdListener(CameraMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {

    activity.videoSizePanel.setVisibility(View.GONE);
    activity.videoSizeButton.setImageResource(R.drawable.ic_video_uhd);
    activity.videoUhdItem.setImageResource(R.drawable.ic_video_item_uhd_sel);
    activity.videoFhdItem.setImageResource(R.drawable.ic_video_item_fhd);
    activity.video11Item.setImageResource(R.drawable.ic_video_item_1_1);
    activity.videoHdItem.setImageResource(R.drawable.ic_video_item_hd);
    activity.videoVgaItem.setImageResource(R.drawable.ic_video_item_vga);
    activity.videoUhdText.setTextColor(Color.YELLOW);
    activity.videoFhdText.setTextColor(Color.WHITE);
    activity.videoHdText.setTextColor(Color.WHITE);
    activity.video11Text.setTextColor(Color.WHITE);
    activity.videoVgaText.setTextColor(Color.WHITE);
    // Unlike the Full HD listener, only the rear camera's change flag and size key are written,
    // whichever camera is active.
    PreferenceManager.getDefaultSharedPreferences(CameraApplication.getAppContext())
            .edit().putBoolean("change_rear_video_size", true).apply();
    PreferenceManager.getDefaultSharedPreferences(activity).edit()
            .putString("rear_camera_video_size", "video_size_uhd")
            .apply();
    // isExitPending is cleared just before setupCameraState, in the same order as the Full HD
    // listener.
    activity.isExitPending = false;
    activity.setupCameraState();
  }
}
