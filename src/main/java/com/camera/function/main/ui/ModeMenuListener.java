package com.camera.function.main.ui;

import com.camera.function.main.ui.adapter.ModeAdapter;
import com.umeng.analytics.MobclickAgent;

/**
 * Maps a mode menu position from 0 to 11 to one activity action each. Only positions 6 and 7 also
 * log an analytics event.
 */
final class ModeMenuListener
  implements ModeAdapter.MenuItemListener
{
  final CameraMainActivity activity;

  ModeMenuListener(CameraMainActivity paramCameraMainActivity)
  {
    activity = paramCameraMainActivity;
  }
  
  @Override
  public final void onMenuItemClick(int paramInt)
  {
    switch (paramInt)
    {
    default: 
      // Positions not matched above land here. Anything outside 0 to 11 is ignored.
      switch (paramInt)
      {
      default: 
        return;
      case 11: 
        CameraMainActivity.access$33200(activity);
        return;
      case 10: 
        CameraMainActivity.access$33100(activity);
        return;
      case 9: 
        CameraMainActivity.access$33000(activity);
        return;
      case 8: 
        CameraMainActivity.access$32900(activity);
        return;
      case 7: 
        CameraMainActivity.access$32800(activity);
        MobclickAgent.onEvent(activity, "main_click_reduction");
        return;
      case 6: 
        // Position 6 breaks out to run the call after this inner switch.
        break;
      }
      CameraMainActivity.access$32700(activity);
      MobclickAgent.onEvent(activity, "main_click_blur");
      return;
    case 5: 
      CameraMainActivity.access$32600(activity);
      return;
    case 4: 
      CameraMainActivity.access$32500(activity);
      return;
    case 3: 
      CameraMainActivity.access$32400(activity);
      return;
    case 2: 
      CameraMainActivity.access$32300(activity);
      return;
    case 1: 
      CameraMainActivity.access$32200(activity);
      return;
    case 0: 
      // Position 0 breaks out to run the call after the outer switch.
      break;
    }
    CameraMainActivity.access$32100(activity);
  }
}
