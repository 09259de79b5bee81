/*
 * Keeps the four beauty tab flags on the activity in step with the beauty pager: each selected
 * page from 0 to 3 sets exactly one of smooth, tone, facelift or big eyes and clears the other
 * three, then updateBeautyTabs redraws the tabs from those flags.
 */
package com.camera.function.main.ui;

import android.support.v4.view.ViewPager;

final class BeautyPageListener
  implements ViewPager.OnPageChangeListener
{
  final CameraMainActivity activity;

  BeautyPageListener(CameraMainActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onPageSelected(int position)
  {
    // Page 0 reaches the smooth code after the switch through its break; any other position leaves
    // all four flags as they are.
    switch (position)
    {
    default: 
      return;
    case 3: 
      activity.beautySmoothSelected = false;
      activity.beautyToneSelected = false;
      activity.beautyFaceliftSelected = false;
      activity.beautyBigEyesSelected = true;
      activity.updateBeautyTabs();
      return;
    case 2: 
      activity.beautySmoothSelected = false;
      activity.beautyToneSelected = false;
      activity.beautyFaceliftSelected = true;
      activity.beautyBigEyesSelected = false;
      activity.updateBeautyTabs();
      return;
    case 1: 
      activity.beautySmoothSelected = false;
      activity.beautyToneSelected = true;
      activity.beautyFaceliftSelected = false;
      activity.beautyBigEyesSelected = false;
      activity.updateBeautyTabs();
      return;
    case 0: 
      break;
    }
    activity.beautySmoothSelected = true;
    activity.beautyToneSelected = false;
    activity.beautyFaceliftSelected = false;
    activity.beautyBigEyesSelected = false;
    activity.updateBeautyTabs();
  }
  
  /**
   * Scroll progress and scroll state changes are not used.
   */
  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
  
  @Override
  public final void onPageScrollStateChanged(int state) {}
}
