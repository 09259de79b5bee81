/*
 * Applies the HD video size picked from the size panel of the main camera screen. It hides the
 * panel, shows the HD icon on the size button, and highlights only the HD item with its selected
 * icon and a yellow label. The UHD, FHD, 1:1 and VGA items return to their normal icons and white
 * labels. The choice is then saved for the active camera, and setupCameraState rebuilds the camera
 * from it.
 */
package com.camera.function.main.ui;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;

import com.goodcam.filter.aiface.R;

final class VideoSizeHdListener implements View.OnClickListener {

   final CameraMainActivity mainActivity;

   VideoSizeHdListener(CameraMainActivity activity) {
      this.mainActivity = activity;
   }

   @Override // android.view.View.OnClickListener
   public final void onClick(View view) {
      this.mainActivity.videoSizePanel.setVisibility(View.GONE);
      this.mainActivity.videoSizeButton.setImageResource(R.drawable.ic_video_hd);
      this.mainActivity.videoUhdItem.setImageResource(R.drawable.ic_video_item_uhd);
      this.mainActivity.videoFhdItem.setImageResource(R.drawable.ic_video_item_fhd);
      this.mainActivity.video11Item.setImageResource(R.drawable.ic_video_item_1_1);
      this.mainActivity.videoHdItem.setImageResource(R.drawable.ic_video_item_hd_sel);
      this.mainActivity.videoVgaItem.setImageResource(R.drawable.ic_video_item_vga);
      this.mainActivity.videoUhdText.setTextColor(Color.WHITE);
      this.mainActivity.videoFhdText.setTextColor(Color.WHITE);
      this.mainActivity.videoHdText.setTextColor(Color.YELLOW);
      this.mainActivity.video11Text.setTextColor(Color.WHITE);
      this.mainActivity.videoVgaText.setTextColor(Color.WHITE);
      // The active camera decides which pair of keys is written. Each camera has its own size
      // string plus a change flag that is set to true.
      if (this.mainActivity.glRender.isFrontCamera) {
         PreferenceManager.getDefaultSharedPreferences(CameraApplication.getAppContext()).edit().putBoolean("change_front_video_size", true).apply();
         PreferenceManager.getDefaultSharedPreferences(this.mainActivity).edit().putString("front_camera_video_size", "video_size_hd").apply();
      } else {
         PreferenceManager.getDefaultSharedPreferences(CameraApplication.getAppContext()).edit().putBoolean("change_rear_video_size", true).apply();
         // apply() updates the in-memory preferences at once, so setupCameraState below already sees
         // the new value.
         PreferenceManager.getDefaultSharedPreferences(this.mainActivity).edit().putString("rear_camera_video_size", "video_size_hd").apply();
      }
      // isExitPending is reset here, before setupCameraState is called, so that call sees it as
      // false.
      this.mainActivity.isExitPending = false;
      this.mainActivity.setupCameraState();
   }
}
