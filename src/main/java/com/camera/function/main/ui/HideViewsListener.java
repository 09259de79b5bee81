/*
 * Hides two given views when an animation stops, whether it ends or is cancelled. The stored
 * activity is not read by either callback.
 */
package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides both views whether the animation ends or is cancelled, so neither path leaves them on
 * screen.
 */
final class HideViewsListener
  extends AnimatorListenerAdapter
{
  final CameraMainActivity activity;
  final View firstView;
  final View secondView;

  HideViewsListener(CameraMainActivity activity, View firstView, View secondView)
  {
    this.activity = activity;
    this.firstView = firstView;
    this.secondView = secondView;
  }
  
  @Override
  public final void onAnimationCancel(Animator animation)
  {
    super.onAnimationCancel(animation);
    // Ending and cancelling set the same GONE state. If an end follows a cancel, the second pass
    // only repeats it.
    firstView.setVisibility(View.GONE);
    secondView.setVisibility(View.GONE);
  }
  
  @Override
  public final void onAnimationEnd(Animator animation)
  {
    super.onAnimationEnd(animation);
    firstView.setVisibility(View.GONE);
    secondView.setVisibility(View.GONE);
  }
}
