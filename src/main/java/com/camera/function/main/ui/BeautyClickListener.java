/*
 * Opens the beauty panel of the main camera screen, working only through fields and methods of the
 * CameraMainActivity it holds. After logging a front or rear analytics event and passing the
 * fast-click guard, it cancels any scheduled hiding of the controls and turns HDR off if it is
 * selected. It then hides the other panels, shows beautifyLayout, and hides both effect bars after
 * refreshEffectBars has run. Before refreshing the tabs, it may apply a default beauty level once.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.util.DeviceChecker;
import com.goodcam.filter.aiface.R;
import com.umeng.analytics.MobclickAgent;

final class BeautyClickListener implements View.OnClickListener {

   /**
    * The activity whose views and state each tap reads and changes; it is set once in the
    * constructor.
    */
   final CameraMainActivity mainActivity;

   BeautyClickListener(CameraMainActivity activity) {
      this.mainActivity = activity;
   }

   @Override // android.view.View.OnClickListener
   public final void onClick(View view) {
      // This is logged before the fast-click check, so taps that come too fast are still counted.
      if (this.mainActivity.glRender.isFrontCamera) {
         MobclickAgent.onEvent(this.mainActivity, "main_click_beauty_front");
      } else {
         MobclickAgent.onEvent(this.mainActivity, "main_click_beauty_rear");
      }
      if (DeviceChecker.isFastClick(this.mainActivity.appDirPath)) {
         return;
      }
      if (this.mainActivity.isControlsHideScheduled()) {
         this.mainActivity.cancelControlsHide();
      }
      if (this.mainActivity.isHdrSelected()) {
         CameraMainActivity.disableHdr();
      }
      this.mainActivity.hideRecyclerPanel();
      // Clearing this flag makes FilterClickListener treat its next tap as an opening of the
      // filter panel rather than a closing.
      this.mainActivity.isFilterPanelShowing = false;
      // INVISIBLE keeps the hidden panels' layout space, while GONE on the dividers removes
      // theirs.
      this.mainActivity.stickerPanel.setVisibility(View.INVISIBLE);
      this.mainActivity.mListView1.setVisibility(View.INVISIBLE);
      this.mainActivity.effectPanel.setVisibility(View.INVISIBLE);
      this.mainActivity.filterList.setVisibility(View.INVISIBLE);
      this.mainActivity.toolPanel.setVisibility(View.INVISIBLE);
      this.mainActivity.mMonkeyRecycler.setVisibility(View.INVISIBLE);
      this.mainActivity.beautifyLayout.setVisibility(View.VISIBLE);
      this.mainActivity.refreshEffectBars();
      this.mainActivity.effectTopBar.setVisibility(View.INVISIBLE);
      this.mainActivity.effectBottomBar.setVisibility(View.INVISIBLE);
      this.mainActivity.findViewById(R.id.sticker_tab_divider).setVisibility(View.GONE);
      this.mainActivity.findViewById(R.id.effect_top_divider).setVisibility(View.GONE);
      this.mainActivity.findViewById(R.id.effect_bottom_divider).setVisibility(View.GONE);
      // The default level is applied only on the rear camera outside food mode. Setting
      // needDefaultBeauty to false makes this a one-time step, so later taps skip it.
      if (!this.mainActivity.glRender.isFrontCamera && this.mainActivity.needDefaultBeauty && !this.mainActivity.isFoodMode) {
         this.mainActivity.selectBeautyLevel(10001);
         this.mainActivity.needDefaultBeauty = false;
      }
      this.mainActivity.updateBeautyTabs();
   }
}
