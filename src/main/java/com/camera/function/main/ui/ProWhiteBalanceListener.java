/*
 * Handles a tap on a white-balance value in the pro-mode strip. It stores the value under
 * preference_white_balance, logs it and shows its label in the white-balance bar and hint. It then
 * schedules the overlay hide through WhiteBalanceRefreshTask and refreshes the effect controller.
 */
package com.camera.function.main.ui;

import android.content.SharedPreferences;

import com.camera.function.main.ui.adapter.WhiteBalanceAdapter;
import com.camera.function.main.util.AnalyticsUtil;
import com.camera.function.main.util.LabelUtil;

final class ProWhiteBalanceListener
  implements WhiteBalanceAdapter.WhiteBalanceSelectListener
{
  final CameraMainActivity activity;
  final SharedPreferences.Editor editor;

  ProWhiteBalanceListener(CameraMainActivity activity, SharedPreferences.Editor editor)
  {
    this.activity = activity;
    this.editor = editor;
  }
  
  @Override
  public final void onWhiteBalanceSelected(int position)
  {
    // position must be a valid index into whiteBalanceItems. The raw value is saved and logged;
    // only the label is shown.
    String value = activity.whiteBalanceItems.get(position);
    editor.putString("preference_white_balance", value);
    editor.apply();
    AnalyticsUtil.logEvent(activity, "pro_click_wb_para", value);
    String text = LabelUtil.getLabel(value);
    activity.whiteBalanceLabel.setText(text);
    activity.hintView.setText(text);
    activity.scheduleOverlayHide(activity.new WhiteBalanceRefreshTask());
    // Runs after the apply() call, so the new white-balance value is already in the in-memory
    // preferences when the refresh runs.
    activity.cameraSession.effectController.refresh();
  }
}
