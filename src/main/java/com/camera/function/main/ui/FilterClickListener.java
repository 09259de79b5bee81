/*
 * Toggles the filter panel of the main camera screen and shows a tip dialog the first time the
 * panel is opened. Each tap first logs analytics and must pass the fast-click guard; if a menu is
 * open, the menu is closed instead. Otherwise HDR is turned off if selected and the recycler panel
 * is hidden. isFilterPanelShowing then decides between two paths: showing the filter list with the
 * other panels hidden, or clearing the flag and restoring the controls. Whether the tip has been
 * shown is kept in default shared preferences.
 */
package com.camera.function.main.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.camera.function.main.util.DeviceChecker;
import com.goodcam.filter.aiface.R;
import com.image.singleselector.util.DensityUtil;
import com.umeng.analytics.MobclickAgent;

final class FilterClickListener implements View.OnClickListener {

   final CameraMainActivity mainActivity;

   FilterClickListener(CameraMainActivity activity) {
      this.mainActivity = activity;
   }

   @Override // android.view.View.OnClickListener
   public final void onClick(View view) {
      // The event is logged before the guard, so taps rejected as too fast are still counted.
      MobclickAgent.onEvent(this.mainActivity, "main_click_filters");
      if (DeviceChecker.isFastClick(CameraApplication.getAppContext())) {
         return;
      }
      // With the menu open, a tap only closes it and restores the controls, and never opens the panel.
      if (this.mainActivity.isMenuShowing) {
         CameraMainActivity.closeMenus(this.mainActivity);
         this.mainActivity.showControls();
         return;
      }
      if (this.mainActivity.isHdrSelected()) {
         CameraMainActivity.disableHdr();
      }
      this.mainActivity.hideRecyclerPanel();
      if (!this.mainActivity.isFilterPanelShowing) {
         this.mainActivity.prepareFilterPanel();
         this.mainActivity.stickerPanel.setVisibility(View.INVISIBLE);
         this.mainActivity.mListView1.setVisibility(View.INVISIBLE);
         this.mainActivity.effectPanel.setVisibility(View.INVISIBLE);
         this.mainActivity.filterList.setVisibility(View.VISIBLE);
         this.mainActivity.toolPanel.setVisibility(View.INVISIBLE);
         this.mainActivity.mMonkeyRecycler.setVisibility(View.INVISIBLE);
         this.mainActivity.beautifyLayout.setVisibility(View.INVISIBLE);
         this.mainActivity.findViewById(R.id.sticker_tab_divider).setVisibility(View.GONE);
         this.mainActivity.findViewById(R.id.effect_top_divider).setVisibility(View.GONE);
         this.mainActivity.findViewById(R.id.effect_bottom_divider).setVisibility(View.GONE);
         this.mainActivity.refreshEffectBars();
         // effectTopBarEnabled takes priority: when it is set, the top bar shows. Only otherwise
         // does food mode hide the bottom bar. With neither set, both bars keep whatever
         // refreshEffectBars left.
         if (this.mainActivity.effectTopBarEnabled) {
            this.mainActivity.effectTopBar.setVisibility(View.VISIBLE);
            this.mainActivity.effectBottomBar.setVisibility(View.INVISIBLE);
         } else if (this.mainActivity.isFoodMode) {
            this.mainActivity.effectBottomBar.setVisibility(View.INVISIBLE);
         }
         // The preference defaults to true, so the tip appears on the first opening. It is written
         // as false at the end of this branch, so later openings return here.
         if (!PreferenceManager.getDefaultSharedPreferences(this.mainActivity).getBoolean("preference_first_open_filter", true)) {
            return;
         }
         final View tipView = View.inflate(this.mainActivity, R.layout.dialog_tip, null);
         ((TextView) tipView.findViewById(R.id.tip_title)).setText(androidx.appcompat.R.style.TextAppearance_AppCompat_Display2);
         ((TextView) tipView.findViewById(R.id.tip_msg)).setText(androidx.appcompat.R.style.TextAppearance_AppCompat_Display1);
         LinearLayout okButton = (LinearLayout) tipView.findViewById(R.id.tip_ok);
         final Dialog dialog = new Dialog(this.mainActivity);
         dialog.setContentView(tipView);
         dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
         // The title divider is looked up by name in the platform resources and is made
         // transparent only when the lookup finds one.
         View titleDivider = dialog.findViewById(this.mainActivity.getResources().getIdentifier("android:id/titleDivider", null, null));
         if (titleDivider != null) {
            titleDivider.setBackgroundColor(Color.TRANSPARENT);
         }
         okButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
               dialog.dismiss();
            }
         });
         // The layout parameters are set after show(). Any exception from showing or sizing is
         // swallowed, and the preference below is still set to false, so the tip is not tried
         // again.
         try {
            dialog.show();
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            // The width is fixed at 330 dp, the height wraps content, and the gravity centres
            // the dialog vertically.
            layoutParams.width = Math.round(DensityUtil.dp2px(this.mainActivity, 330.0f));
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            dialog.setCancelable(true);
            // The back key can dismiss the dialog, but touches outside it cannot, so back or the
            // OK button are the ways out.
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setAttributes(layoutParams);
         } catch (Exception e) {
         }
         PreferenceManager.getDefaultSharedPreferences(this.mainActivity).edit().putBoolean("preference_first_open_filter", false).apply();
      } else {
         // A tap while the panel is showing closes it by clearing the flag and restoring the
         // controls.
         this.mainActivity.isFilterPanelShowing = false;
         this.mainActivity.showControls();
      }
   }
}
