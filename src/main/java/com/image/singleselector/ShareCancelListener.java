/*
 * Closes the share panel with a 350 ms slide from its place down by its own height.
 * SharePanelHideListener then hides it and restores the ad. Taps use the activity's shared 500 ms
 * debounce.
 */
package com.image.singleselector;

import android.animation.ObjectAnimator;
import android.view.View;

final class ShareCancelListener implements View.OnClickListener
{
  final ShowProductionImageActivity activity;

  ShareCancelListener(ShowProductionImageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    if (System.currentTimeMillis() - this.activity.lastClickTime > 500L)
    {
      ObjectAnimator animator = ObjectAnimator.ofFloat(this.activity.sharePanel, "translationY", 0.0F, this.activity.sharePanel.getHeight());
      animator.setDuration(350L);
      animator.start();
      animator.addListener(new SharePanelHideListener(this));
      this.activity.lastClickTime = System.currentTimeMillis();
    }
  }
}
