package com.camera.function.main.ui;

import android.content.SharedPreferences;

import com.camera.function.main.ui.adapter.SceneAdapter;
import com.camera.function.main.util.AnalyticsUtil;
import com.camera.function.main.util.LabelUtil;

/**
 * Saves the chosen scene, logs it, shows its label and refreshes the effect.
 */
final class ProSceneListener
  implements SceneAdapter.SceneSelectListener
{
  final CameraMainActivity activity;
  final SharedPreferences.Editor editor;

  ProSceneListener(CameraMainActivity paramCameraMainActivity, SharedPreferences.Editor paramEditor)
  {
    activity = paramCameraMainActivity;
    editor = paramEditor;
  }
  
  @Override
  public final void onSceneSelected(int paramInt)
  {
    // paramInt must be a valid index into sceneItems. The raw value is saved and logged; only the
    // label is shown.
    Object localObject = (String)activity.sceneItems.get(paramInt);
    editor.putString("preference_scene", (String)localObject);
    editor.apply();
    AnalyticsUtil.logEvent(activity, "pro_click_scn_para", (String)localObject);
    localObject = LabelUtil.getLabel((String)localObject);
    activity.sceneLabel.setText((CharSequence)localObject);
    activity.hintView.setText((CharSequence)localObject);
    activity.scheduleOverlayHide(activity.new SceneRefreshTask());
    // Expects cameraSession and its effectController to be set; neither is checked here.
    activity.cameraSession.effectController.refresh();
  }
}
