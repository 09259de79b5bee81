/*
 * Toggles the color-temperature control on the main camera screen. A selected button is reset
 * through the activity. Otherwise the button is selected, given its selected icon, and the
 * sb_color_temperature seek bar is shown.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.util.DeviceChecker;
import com.goodcam.filter.aiface.R;
import com.umeng.analytics.MobclickAgent;

final class ColorTempClickListener implements View.OnClickListener {

   final CameraMainActivity mainActivity;

   ColorTempClickListener(CameraMainActivity activity) {
      this.mainActivity = activity;
   }

   @Override // android.view.View.OnClickListener
   public final void onClick(View view) {
      if (DeviceChecker.isFastClick(CameraApplication.getAppContext())) {
         return;
      }
      // A tap on the selected button works as a toggle-off and returns before the analytics event,
      // so only openings are logged.
      if (this.mainActivity.colorTempButton.isSelected()) {
         this.mainActivity.resetColorTemperatureButton();
         return;
      }
      MobclickAgent.onEvent(this.mainActivity, "food_click_wb");
      if (this.mainActivity.isControlsHideScheduled()) {
         this.mainActivity.cancelControlsHide();
      }
      this.mainActivity.colorTempButton.setSelected(true);
      this.mainActivity.colorTempButton.setImageResource(R.drawable.selector_color_temperature_slt);
      this.mainActivity.findViewById(R.id.sb_color_temperature)
            .setVisibility(View.VISIBLE);
   }
}
