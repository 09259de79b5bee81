package com.camera.function.main.ui;

import android.content.SharedPreferences;

import com.camera.function.main.ui.adapter.IsoAdapter;
import com.camera.function.main.util.AnalyticsUtil;
import com.camera.function.main.util.LabelUtil;

/**
 * Saves the chosen ISO, logs it, shows its label and refreshes the effect.
 */
final class ProIsoListener
  implements IsoAdapter.IsoSelectListener
{
  final CameraMainActivity activity;
  final SharedPreferences.Editor editor;

  ProIsoListener(CameraMainActivity paramCameraMainActivity, SharedPreferences.Editor paramEditor)
  {
    activity = paramCameraMainActivity;
    editor = paramEditor;
  }
  
  @Override
  public final void onIsoSelected(int paramInt)
  {
    // paramInt must be a valid index into isoItems. The raw value is saved and logged; only the
    // label is shown.
    Object localObject = (String)activity.isoItems.get(paramInt);
    editor.putString("preference_iso", (String)localObject);
    editor.apply();
    AnalyticsUtil.logEvent(activity, "pro_click_iso_para", (String)localObject);
    localObject = LabelUtil.getLabel((String)localObject);
    activity.isoLabel.setText((CharSequence)localObject);
    activity.hintView.setText((CharSequence)localObject);
    activity.scheduleOverlayHide(activity.new IsoRefreshTask());
    // Expects cameraSession and its effectController to be set; neither is checked here.
    activity.cameraSession.effectController.refresh();
  }
}
