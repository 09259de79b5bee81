/*
 * Handles a tap on a focus value in the pro-mode strip. It writes the value under
 * preference_focus_mode and applies it to the session unless focusType is 2. It then logs and
 * shows the shortened mode name and schedules the overlay hide.
 */
package com.camera.function.main.ui;

import android.content.SharedPreferences;

import com.camera.function.main.ui.adapter.FocusAdapter;
import com.camera.function.main.util.AnalyticsUtil;
import com.camera.function.main.util.LabelUtil;

final class ProFocusListener
  implements FocusAdapter.FocusSelectListener
{
  final CameraMainActivity activity;
  final SharedPreferences.Editor editor;

  ProFocusListener(CameraMainActivity activity, SharedPreferences.Editor editor)
  {
    this.activity = activity;
    this.editor = editor;
  }
  
  @Override
  public final void onFocusSelected(int position)
  {
    String value = activity.focusItems.get(position);
    editor.putString("preference_focus_mode", value);
    // When focusType is 2 the value is only written to preferences, not passed to setFocus.
    if (activity.cameraSession.focusType != 2) {
      activity.cameraSession.setFocus(value, false, true);
    }
    // strips the 11-character prefix of the focus mode value
    String mode = value.substring(11, value.length());
    AnalyticsUtil.logEvent(activity, "pro_click_focus_para", mode);
    String text = LabelUtil.getLabel(mode);
    activity.focusLabel.setText(text);
    activity.hintView.setText(text);
    activity.scheduleOverlayHide(activity.new FocusRefreshTask());
    // The preference edit is committed only here, at the end, after the camera and the labels have
    // been updated.
    editor.apply();
  }
}
