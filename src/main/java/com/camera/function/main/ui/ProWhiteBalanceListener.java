package com.camera.function.main.ui;

import android.content.SharedPreferences;

import com.camera.function.main.ui.adapter.WhiteBalanceAdapter;
import com.camera.function.main.util.AnalyticsUtil;
import com.camera.function.main.util.LabelUtil;

/**
 * Saves the chosen white balance, logs it, shows its label and refreshes the effect.
 */
final class ProWhiteBalanceListener
  implements WhiteBalanceAdapter.WhiteBalanceSelectListener
{
  final CameraMainActivity activity;
  final SharedPreferences.Editor editor;

  ProWhiteBalanceListener(CameraMainActivity paramCameraMainActivity, SharedPreferences.Editor paramEditor)
  {
    activity = paramCameraMainActivity;
    editor = paramEditor;
  }
  
  @Override
  public final void onWhiteBalanceSelected(int paramInt)
  {
    // paramInt must be a valid index into whiteBalanceItems. The raw value is saved and logged;
    // only the label is shown.
    Object localObject = (String)activity.whiteBalanceItems.get(paramInt);
    editor.putString("preference_white_balance", (String)localObject);
    editor.apply();
    AnalyticsUtil.logEvent(activity, "pro_click_wb_para", (String)localObject);
    localObject = LabelUtil.getLabel((String)localObject);
    activity.whiteBalanceLabel.setText((CharSequence)localObject);
    activity.hintView.setText((CharSequence)localObject);
    activity.scheduleOverlayHide(activity.new WhiteBalanceRefreshTask());
    // Expects cameraSession and its effectController to be set; neither is checked here.
    activity.cameraSession.effectController.refresh();
  }
}
