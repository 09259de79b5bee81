/*
 * Applies the 1:1 video size picked from the size panel of the main camera screen. It closes the
 * panel and puts the 1:1 icon on the size button. It marks only the 1:1 item as selected, with its
 * selected icon and a yellow label, while the UHD, FHD, HD and VGA items go back to their normal
 * icons and white labels. It then stores the choice for the active camera and rebuilds the camera
 * state.
 */
package com.camera.function.main.ui;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;

import com.goodcam.filter.aiface.R;

final class VideoSize11Listener implements View.OnClickListener {

   final CameraMainActivity mainActivity;

   VideoSize11Listener(CameraMainActivity activity) {
      this.mainActivity = activity;
   }

   @Override // android.view.View.OnClickListener
   public final void onClick(View view) {
      this.mainActivity.videoSizePanel.setVisibility(View.GONE);
      this.mainActivity.videoSizeButton.setImageResource(R.drawable.ic_video_1_1);
      this.mainActivity.videoUhdItem.setImageResource(R.drawable.ic_video_item_uhd);
      this.mainActivity.videoFhdItem.setImageResource(R.drawable.ic_video_item_fhd);
      this.mainActivity.video11Item.setImageResource(R.drawable.ic_video_item_1_1_sel);
      this.mainActivity.videoHdItem.setImageResource(R.drawable.ic_video_item_hd);
      this.mainActivity.videoVgaItem.setImageResource(R.drawable.ic_video_item_vga);
      this.mainActivity.videoUhdText.setTextColor(Color.WHITE);
      this.mainActivity.videoFhdText.setTextColor(Color.WHITE);
      this.mainActivity.videoHdText.setTextColor(Color.WHITE);
      this.mainActivity.video11Text.setTextColor(Color.YELLOW);
      this.mainActivity.videoVgaText.setTextColor(Color.WHITE);
      // Front and rear sizes go under separate keys, picked by which camera is active. The
      // matching change_front_video_size or change_rear_video_size flag is set to true alongside
      // them.
      if (this.mainActivity.glRender.isFrontCamera) {
         PreferenceManager.getDefaultSharedPreferences(CameraApplication.getAppContext()).edit().putBoolean("change_front_video_size", true).apply();
         PreferenceManager.getDefaultSharedPreferences(this.mainActivity).edit().putString("front_camera_video_size", "video_size_1_1").apply();
      } else {
         PreferenceManager.getDefaultSharedPreferences(CameraApplication.getAppContext()).edit().putBoolean("change_rear_video_size", true).apply();
         // The in-memory value changes immediately with apply(), so the setupCameraState call below
         // reads it.
         PreferenceManager.getDefaultSharedPreferences(this.mainActivity).edit().putString("rear_camera_video_size", "video_size_1_1").apply();
      }
      // The flag is cleared first, so it is already false when setupCameraState runs.
      this.mainActivity.isExitPending = false;
      this.mainActivity.setupCameraState();
   }
}
