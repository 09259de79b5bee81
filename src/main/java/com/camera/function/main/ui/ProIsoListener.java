/*
 * Handles a tap on an ISO value in the pro-mode strip. It stores the value under preference_iso,
 * logs it and shows its label in the ISO bar and hint. It then schedules the overlay hide through
 * IsoRefreshTask and refreshes the effect controller.
 */
package com.camera.function.main.ui;

import android.content.SharedPreferences;

import com.camera.function.main.ui.adapter.IsoAdapter;
import com.camera.function.main.util.AnalyticsUtil;
import com.camera.function.main.util.LabelUtil;

final class ProIsoListener
  implements IsoAdapter.IsoSelectListener
{
  final CameraMainActivity activity;
  final SharedPreferences.Editor editor;

  ProIsoListener(CameraMainActivity activity, SharedPreferences.Editor editor)
  {
    this.activity = activity;
    this.editor = editor;
  }
  
  @Override
  public final void onIsoSelected(int position)
  {
    // position must be a valid index into isoItems. The raw value is saved and logged; only the
    // label is shown.
    String value = activity.isoItems.get(position);
    editor.putString("preference_iso", value);
    editor.apply();
    AnalyticsUtil.logEvent(activity, "pro_click_iso_para", value);
    String text = LabelUtil.getLabel(value);
    activity.isoLabel.setText(text);
    activity.hintView.setText(text);
    activity.scheduleOverlayHide(activity.new IsoRefreshTask());
    // Runs after the apply() call, so the new ISO value is already in the in-memory preferences
    // when the refresh runs.
    activity.cameraSession.effectController.refresh();
  }
}
