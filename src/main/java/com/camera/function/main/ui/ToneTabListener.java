/*
 * Selects the tone tab of the beauty panel. It clears the other three tab flags, redraws the tabs,
 * shows pager page 1 and logs the tap.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class ToneTabListener
  implements View.OnClickListener
{
  final CameraMainActivity activity;

  ToneTabListener(CameraMainActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    // A tap on the tab that is already selected does nothing, so no event is logged for it.
    if (!activity.beautyToneSelected)
    {
      activity.beautySmoothSelected = false;
      activity.beautyToneSelected = true;
      activity.beautyFaceliftSelected = false;
      activity.beautyBigEyesSelected = false;
      activity.updateBeautyTabs();
      activity.beautyPager.setCurrentItem(1);
      MobclickAgent.onEvent(activity, "beauty_click_tone");
    }
  }
}
