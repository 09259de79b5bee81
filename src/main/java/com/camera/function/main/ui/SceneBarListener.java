/*
 * Toggles the scene bar of the pro-mode panel. A tap on the selected bar resets it and hides the
 * hint and mode bar. Otherwise the tap opens the scene list, puts the stored scene's label into
 * the hint and resets the other five pro bars.
 */
package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.camera.function.main.util.LabelUtil;
import com.goodcam.filter.aiface.R;
import com.umeng.analytics.MobclickAgent;

final class SceneBarListener
  implements View.OnClickListener
{
  final CameraMainActivity activity;
  final SharedPreferences preferences;

  SceneBarListener(CameraMainActivity activity, SharedPreferences preferences)
  {
    this.activity = activity;
    this.preferences = preferences;
  }
  
  @Override
  public final void onClick(View view)
  {
    if (activity.sceneBar.isSelected())
    {
      activity.resetSceneButton();
      activity.hintView.setVisibility(View.INVISIBLE);
      activity.modeBarView.setVisibility(View.INVISIBLE);
      return;
    }
    MobclickAgent.onEvent(activity, "pro_click_scn");
    activity.sceneBar.setSelected(true);
    activity.sceneButton.setImageResource(R.drawable.ic_scene_slt);
    activity.gridImage.setVisibility(View.GONE);
    activity.sceneList.setVisibility(View.VISIBLE);
    activity.modeBarView.setVisibility(View.VISIBLE);
    activity.sceneLabel.setTextColor(activity.getResources().getColor(R.color.primary_color_blue));
    activity.hintView.setVisibility(View.INVISIBLE);
    // Falls back to "auto" when no scene has been stored; the hint text is filled here but the
    // hint is left invisible.
    String value = preferences.getString("preference_scene", "auto");
    activity.hintView.setText(LabelUtil.getLabel(value));
    activity.resetIsoButton();
    activity.resetColorButton();
    activity.resetWhiteBalanceButton();
    activity.resetExposureButton();
    activity.resetFocusButton();
    // The same refresh task is handed to scheduleOverlayHide after a scene is picked in the value
    // strip.
    activity.scheduleOverlayHide(activity.new SceneRefreshTask());
  }
}
