/*
 * Handles a tap on the big-eyes beauty tab by setting the same flags as pager page 3, then moving
 * the pager to item 3.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class BigEyesTabListener
  implements View.OnClickListener
{
  final CameraMainActivity activity;

  BigEyesTabListener(CameraMainActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    // A tap on the already selected tab does nothing, so repeated taps send no further event.
    if (!activity.beautyBigEyesSelected)
    {
      activity.beautySmoothSelected = false;
      activity.beautyToneSelected = false;
      activity.beautyFaceliftSelected = false;
      activity.beautyBigEyesSelected = true;
      activity.updateBeautyTabs();
      activity.beautyPager.setCurrentItem(3);
      MobclickAgent.onEvent(activity, "beauty_click_enlarge");
    }
  }
}
