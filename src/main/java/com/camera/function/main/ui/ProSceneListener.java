/*
 * Handles a tap on a scene value in the pro-mode strip. It stores the value under
 * preference_scene, logs it and shows its label in the scene bar and hint. It then schedules the
 * overlay hide through SceneRefreshTask and refreshes the effect controller.
 */
package com.camera.function.main.ui;

import android.content.SharedPreferences;

import com.camera.function.main.ui.adapter.SceneAdapter;
import com.camera.function.main.util.AnalyticsUtil;
import com.camera.function.main.util.LabelUtil;

final class ProSceneListener
  implements SceneAdapter.SceneSelectListener
{
  final CameraMainActivity activity;
  final SharedPreferences.Editor editor;

  ProSceneListener(CameraMainActivity activity, SharedPreferences.Editor editor)
  {
    this.activity = activity;
    this.editor = editor;
  }
  
  @Override
  public final void onSceneSelected(int position)
  {
    // position must be a valid index into sceneItems. The raw value is saved and logged; only the
    // label is shown.
    String value = activity.sceneItems.get(position);
    editor.putString("preference_scene", value);
    editor.apply();
    AnalyticsUtil.logEvent(activity, "pro_click_scn_para", value);
    String text = LabelUtil.getLabel(value);
    activity.sceneLabel.setText(text);
    activity.hintView.setText(text);
    activity.scheduleOverlayHide(activity.new SceneRefreshTask());
    // Runs after the apply() call, so the new scene value is already in the in-memory preferences
    // when the refresh runs.
    activity.cameraSession.effectController.refresh();
  }
}
