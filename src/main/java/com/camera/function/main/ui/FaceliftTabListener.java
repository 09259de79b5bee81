/*
 * Switches the beauty panel to its face-lift tab. It sets the face-lift flag, clears the smooth,
 * tone and big-eyes flags, redraws the tabs with updateBeautyTabs, moves the pager to page 2 and
 * logs the event.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class FaceliftTabListener
  implements View.OnClickListener
{
  final CameraMainActivity activity;

  FaceliftTabListener(CameraMainActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    // A click while face-lift is already selected does nothing, so no repeated page change or
    // analytics event is sent.
    if (!activity.beautyFaceliftSelected)
    {
      activity.beautySmoothSelected = false;
      activity.beautyToneSelected = false;
      activity.beautyFaceliftSelected = true;
      activity.beautyBigEyesSelected = false;
      activity.updateBeautyTabs();
      activity.beautyPager.setCurrentItem(2);
      MobclickAgent.onEvent(activity, "beauty_click_facelift");
    }
  }
}
