/*
 * Handles a tap on a colour value in the pro-mode strip. It stores the chosen value under
 * preference_color and logs the tap. It then shows the value's label in the colour bar and in the
 * hint, hands ColorRefreshTask to scheduleOverlayHide, and finally asks the effect controller to
 * refresh.
 */
package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.camera.function.main.ui.adapter.ColorAdapter;
import com.camera.function.main.util.AnalyticsUtil;
import com.camera.function.main.util.LabelUtil;

final class ProColorListener
  implements ColorAdapter.ColorSelectListener
{
  final CameraMainActivity activity;
  final SharedPreferences.Editor editor;

  ProColorListener(CameraMainActivity activity, SharedPreferences.Editor editor)
  {
    this.activity = activity;
    this.editor = editor;
  }
  
  @Override
  public final void onColorSelected(int position)
  {
    String value = activity.colorItems.get(position);
    editor.putString("preference_color", value);
    editor.apply();
    String shown = value;
    // The stored value stays "none"; only the name that is logged and shown becomes "standard".
    if (value.equals("none")) {
      shown = "standard";
    }
    AnalyticsUtil.logEvent(activity, "pro_click_color_para", shown);
    String text = LabelUtil.getLabel(shown);
    activity.colorLabel.setText(text);
    activity.hintView.setVisibility(View.INVISIBLE);
    activity.hintView.setText(text);
    activity.scheduleOverlayHide(activity.new ColorRefreshTask());
    activity.cameraSession.effectController.refresh();
  }
}
