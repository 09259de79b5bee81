package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.camera.function.main.ui.adapter.ColorAdapter;
import com.camera.function.main.util.AnalyticsUtil;
import com.camera.function.main.util.LabelUtil;

/**
 * Saves the chosen color, logs it, shows its label and refreshes the effect.
 */
final class ProColorListener
  implements ColorAdapter.ColorSelectListener
{
  final CameraMainActivity activity;
  final SharedPreferences.Editor editor;

  ProColorListener(CameraMainActivity paramCameraMainActivity, SharedPreferences.Editor paramEditor)
  {
    activity = paramCameraMainActivity;
    editor = paramEditor;
  }
  
  @Override
  public final void onColorSelected(int paramInt)
  {
    Object localObject1 = (String)activity.colorItems.get(paramInt);
    editor.putString("preference_color", (String)localObject1);
    editor.apply();
    // The stored value stays "none", but logging and the label use "standard" instead.
    Object localObject2 = localObject1;
    if (((String)localObject1).equals("none")) {
      localObject2 = "standard";
    }
    AnalyticsUtil.logEvent(activity, "pro_click_color_para", (String)localObject2);
    localObject2 = LabelUtil.getLabel((String)localObject2);
    activity.colorLabel.setText((CharSequence)localObject2);
    // The hint is hidden before its text changes. The other selectors leave its visibility as it
    // is.
    activity.hintView.setVisibility(View.INVISIBLE);
    activity.hintView.setText((CharSequence)localObject2);
    activity.scheduleOverlayHide(activity.new ColorRefreshTask());
    // Expects cameraSession and its effectController to be set; neither is checked here.
    activity.cameraSession.effectController.refresh();
  }
}
