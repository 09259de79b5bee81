/*
 * Shows a short label for the current camera facing and then fades it out. The text comes from one
 * of two string resources, chosen by glRender.isFrontCamera. The view is made visible, animated
 * from alpha 1 to 0 over one second, and set to GONE when the animation ends, so it takes no
 * layout space afterwards.
 */
package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.R;

final class FacingLabelRunnable
  implements Runnable
{
  final CameraMainActivity activity;
  final TextView textView;

  FacingLabelRunnable(CameraMainActivity activity, TextView textView)
  {
    this.activity = activity;
    this.textView = textView;
  }
  
  @Override
  public final void run()
  {
    // With no glRender the text is left as it was, but the label is still shown and faded.
    if (activity.glRender != null) {
      if (activity.glRender.isFrontCamera) {
        textView.setText(activity.getResources().getString(R.style.Base_V28_Theme_AppCompat));
      } else {
        textView.setText(activity.getResources().getString(R.style.Base_V22_Theme_AppCompat));
      }
    }
    // The view must be visible for the alpha fade from 1 to 0 to be seen.
    textView.setVisibility(View.VISIBLE);
    ObjectAnimator fade = ObjectAnimator.ofFloat(textView, "alpha", new float[] { 1.0F, 0.0F });
    fade.setDuration(1000L);
    // Only onAnimationEnd does any work. Android's Animator also calls onAnimationEnd after a
    // cancel, so a cut-short fade still hides the view.
    fade.addListener(new Animator.AnimatorListener()
    {
      @Override
      public final void onAnimationCancel(Animator animation) {}
      
      @Override
      public final void onAnimationEnd(Animator animation)
      {
        textView.setVisibility(View.GONE);
      }
      
      @Override
      public final void onAnimationRepeat(Animator animation) {}
      
      @Override
      public final void onAnimationStart(Animator animation) {}
    });
    fade.start();
  }
}
