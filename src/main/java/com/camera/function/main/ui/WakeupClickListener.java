/*
 * Handles a tap meant to wake the main camera screen. If both the session and its effect
 * controller exist, the controller is reset before the fast-click guard. A tap that passes the
 * guard then hides mSleepSaveLayout, removes pending MSG_SLEEP messages, stamps lastWakeupTime and
 * logs an analytics event.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.controller.EffectController;
import com.camera.function.main.util.DeviceChecker;
import com.umeng.analytics.MobclickAgent;

final class WakeupClickListener implements View.OnClickListener {

   final CameraMainActivity mainActivity;

   WakeupClickListener(CameraMainActivity activity) {
      this.mainActivity = activity;
   }

   @Override // android.view.View.OnClickListener
   public final void onClick(View view) {
      EffectController effectController;
      // Either the session or its controller may be null; if so, the reset is skipped and the rest
      // of the tap still runs.
      if (this.mainActivity.cameraSession != null
          && (effectController = this.mainActivity.cameraSession.effectController) != null) {
         effectController.reset();
      }
      // Only when this check is false is the sleep overlay hidden, pending MSG_SLEEP messages dropped
      // and the wakeup time recorded.
      if (DeviceChecker.isFastClick(this.mainActivity.appDirPath)) {
         return;
      }
      this.mainActivity.mSleepSaveLayout.setVisibility(View.GONE);
      this.mainActivity.mHideHandler.removeMessages(CameraMainActivity.MSG_SLEEP);
      this.mainActivity.lastWakeupTime = System.currentTimeMillis();
      MobclickAgent.onEvent(this.mainActivity, "main_click_wakeup");
   }
}
