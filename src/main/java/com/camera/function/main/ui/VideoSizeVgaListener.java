/*
 * Applies the VGA video size picked from the size panel of the main camera screen. It closes the
 * panel, puts the VGA icon on the size button, and shows only the VGA item as selected, with its
 * selected icon and a yellow label. The UHD, FHD, HD and 1:1 items get their normal icons and
 * white labels. The choice is stored under the key of the active camera, and setupCameraState then
 * rebuilds the camera state.
 */
package com.camera.function.main.ui;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;

import com.goodcam.filter.aiface.R;

final class VideoSizeVgaListener implements View.OnClickListener {

   final CameraMainActivity mainActivity;

   VideoSizeVgaListener(CameraMainActivity activity) {
      this.mainActivity = activity;
   }

   @Override // android.view.View.OnClickListener
   public final void onClick(View view) {
      this.mainActivity.videoSizePanel.setVisibility(View.GONE);
      this.mainActivity.videoSizeButton.setImageResource(R.drawable.ic_video_vga);
      this.mainActivity.videoUhdItem.setImageResource(R.drawable.ic_video_item_uhd);
      this.mainActivity.videoFhdItem.setImageResource(R.drawable.ic_video_item_fhd);
      this.mainActivity.video11Item.setImageResource(R.drawable.ic_video_item_1_1);
      this.mainActivity.videoHdItem.setImageResource(R.drawable.ic_video_item_hd);
      this.mainActivity.videoVgaItem.setImageResource(R.drawable.ic_video_item_vga_sel);
      this.mainActivity.videoUhdText.setTextColor(Color.WHITE);
      this.mainActivity.videoFhdText.setTextColor(Color.WHITE);
      this.mainActivity.videoHdText.setTextColor(Color.WHITE);
      this.mainActivity.video11Text.setTextColor(Color.WHITE);
      this.mainActivity.videoVgaText.setTextColor(Color.YELLOW);
      // Front and rear choices are kept apart. The active camera decides which size key is written
      // and which change flag is set to true.
      if (this.mainActivity.glRender.isFrontCamera) {
         PreferenceManager.getDefaultSharedPreferences(CameraApplication.getAppContext()).edit().putBoolean("change_front_video_size", true).apply();
         PreferenceManager.getDefaultSharedPreferences(this.mainActivity).edit().putString("front_camera_video_size", "video_size_vga").apply();
      } else {
         PreferenceManager.getDefaultSharedPreferences(CameraApplication.getAppContext()).edit().putBoolean("change_rear_video_size", true).apply();
         // Because apply() updates memory at once, setupCameraState below already sees this value.
         PreferenceManager.getDefaultSharedPreferences(this.mainActivity).edit().putString("rear_camera_video_size", "video_size_vga").apply();
      }
      // The flag is set to false ahead of setupCameraState, so it is false while that call runs.
      this.mainActivity.isExitPending = false;
      this.mainActivity.setupCameraState();
   }
}
