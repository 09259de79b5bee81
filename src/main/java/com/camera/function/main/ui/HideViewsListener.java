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

  HideViewsListener(CameraMainActivity paramCameraMainActivity, View paramView1, View paramView2)
  {
    activity = paramCameraMainActivity;
    firstView = paramView1;
    secondView = paramView2;
  }
  
  @Override
  public final void onAnimationCancel(Animator paramAnimator)
  {
    super.onAnimationCancel(paramAnimator);
    firstView.setVisibility(View.GONE);
    secondView.setVisibility(View.GONE);
  }
  
  @Override
  public final void onAnimationEnd(Animator paramAnimator)
  {
    super.onAnimationEnd(paramAnimator);
    firstView.setVisibility(View.GONE);
    secondView.setVisibility(View.GONE);
  }
}
