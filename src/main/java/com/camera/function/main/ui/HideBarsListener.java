/*
 * Finishes a hide animation for four views. The first two views are set to GONE; the third gets a
 * translucent background from a color resource and the fourth a fixed color value. Cancel and end
 * do the same work, so the views reach the same final state whether the animation completes or is
 * cut short.
 */
package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.goodcam.filter.aiface.R;

final class HideBarsListener
  extends AnimatorListenerAdapter
{
  final CameraMainActivity activity;
  final View firstView;
  final View secondView;
  final View thirdView;
  final View fourthView;

  HideBarsListener(CameraMainActivity activity, View firstView, View secondView, View thirdView, View fourthView)
  {
    this.activity = activity;
    this.firstView = firstView;
    this.secondView = secondView;
    this.thirdView = thirdView;
    this.fourthView = fourthView;
  }
  
  @Override
  public final void onAnimationCancel(Animator animation)
  {
    // Android calls onAnimationEnd after onAnimationCancel, so a cancelled animation runs these
    // steps twice. Setting the same visibility and colors again leaves the same result.
    super.onAnimationCancel(animation);
    firstView.setVisibility(View.GONE);
    secondView.setVisibility(View.GONE);
    thirdView.setBackgroundColor(activity.getResources().getColor(R.color.translucent_bar_background));
    // translucent color 0x2059524D
    fourthView.setBackgroundColor(542724685);
  }
  
  @Override
  public final void onAnimationEnd(Animator animation)
  {
    super.onAnimationEnd(animation);
    firstView.setVisibility(View.GONE);
    secondView.setVisibility(View.GONE);
    thirdView.setBackgroundColor(activity.getResources().getColor(R.color.translucent_bar_background));
    // translucent color 0x2059524D
    fourthView.setBackgroundColor(542724685);
  }
}
