package com.camera.function.main.ui;

import com.camera.function.main.ui.adapter.ModeAdapter;
import com.umeng.analytics.MobclickAgent;

/**
 * Maps a mode menu position from 0 to 11 to its activity action. Positions 1, 3, 4, 5, 9 and 11 have
 * none (the menu does not offer them). Only positions 6 and 7 also log an analytics event.
 */
final class ModeMenuListener
  implements ModeAdapter.MenuItemListener
{
  final CameraMainActivity activity;

  ModeMenuListener(CameraMainActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onMenuItemClick(int position)
  {
    switch (position)
    {
    default: 
      // Positions not matched above land here. Anything outside 0 to 11 is ignored.
      switch (position)
      {
      default: 
        return;
      case 11: 
        return;
      case 10: 
        CameraMainActivity.toggleNight(activity);
        return;
      case 9: 
        return;
      case 8: 
        CameraMainActivity.toggleDualCamera(activity);
        return;
      case 7: 
        CameraMainActivity.toggleNoiseReduction(activity);
        MobclickAgent.onEvent(activity, "main_click_reduction");
        return;
      case 6: 
        // Position 6 breaks out to run the call after this inner switch.
        break;
      }
      CameraMainActivity.toggleTiltShift(activity);
      MobclickAgent.onEvent(activity, "main_click_blur");
      return;
    case 5: 
      return;
    case 4: 
      return;
    case 3: 
      return;
    case 2: 
      CameraMainActivity.toggleTouchShot(activity);
      return;
    case 1: 
      return;
    case 0: 
      // Position 0 breaks out to run the call after the outer switch.
      break;
    }
    CameraMainActivity.toggleHdr(activity);
  }
}
