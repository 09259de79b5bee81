package com.camera.function.main.ui;

import android.content.SharedPreferences;

import com.camera.function.main.glessential.CameraRenderer;
import com.camera.function.main.ui.adapter.FocusAdapter;
import com.camera.function.main.util.AnalyticsUtil;
import com.camera.function.main.util.LabelUtil;

/**
 * Stores and applies the chosen focus mode, then logs and shows it without its prefix.
 */
final class ProFocusListener
  implements FocusAdapter.FocusSelectListener
{
  final CameraMainActivity activity;
  final SharedPreferences.Editor editor;

  ProFocusListener(CameraMainActivity paramCameraMainActivity, SharedPreferences.Editor paramEditor)
  {
    activity = paramCameraMainActivity;
    editor = paramEditor;
  }
  
  @Override
  public final void onFocusSelected(int paramInt)
  {
    Object localObject = (String)activity.focusItems.get(paramInt);
    editor.putString("preference_focus_mode", (String)localObject);
    CameraRenderer localCameraRenderer = activity.cameraSession;
    // When focusType is 2, the mode is stored but not applied to the session.
    if (localCameraRenderer.focusType != 2) {
      localCameraRenderer.setFocus((String)localObject, false, true);
    }
    // strips the 11-character prefix of the focus mode value
    localObject = ((String)localObject).substring(11, ((String)localObject).length());
    AnalyticsUtil.logEvent(activity, "pro_click_focus_para", (String)localObject);
    localObject = LabelUtil.getLabel((String)localObject);
    activity.focusLabel.setText((CharSequence)localObject);
    activity.hintView.setText((CharSequence)localObject);
    activity.scheduleOverlayHide(activity.new FocusRefreshTask());
    // The put above is committed only here, after the label updates.
    editor.apply();
  }
}
