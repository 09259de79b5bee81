package com.image.singleselector;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.preference.PreferenceManager;
import android.view.View;

import com.base.common.util.ChannelChecker;

final class SharePanelHideListener extends AnimatorListenerAdapter
{
  final ShareCancelListener clickListener;

  SharePanelHideListener(ShareCancelListener clickListener)
  {
    this.clickListener = clickListener;
  }

  @Override
  public final void onAnimationEnd(Animator paramAnimator)
  {
    super.onAnimationEnd(paramAnimator);
    // This runs once the slide-down has finished, so the panel stays on screen for the whole
    // animation.
    this.clickListener.activity.sharePanel.setVisibility(View.GONE);
    // The ad view comes back only if is_remove_ad and is_prime_month are both unset, the build is
    // not AiFace, and adClosed is false. S10 builds use adBanner; others use adNative. These are
    // the same conditions under which the share button hid it.
    if ((!PreferenceManager.getDefaultSharedPreferences(this.clickListener.activity).getBoolean("is_remove_ad", false)) && (!PreferenceManager.getDefaultSharedPreferences(this.clickListener.activity).getBoolean("is_prime_month", false)) && (!ChannelChecker.isAiFaceCameraPackage(this.clickListener.activity.getPackageName())))
    {
      if (!ChannelChecker.isS10CameraPackage(this.clickListener.activity.getPackageName()))
      {
        if ((!this.clickListener.activity.adClosed) && (this.clickListener.activity.adNative != null))
        {
          this.clickListener.activity.adNative.setVisibility(View.VISIBLE);
          return;
        }
      }
      else if ((!this.clickListener.activity.adClosed) && (this.clickListener.activity.adBanner != null))
      {
        this.clickListener.activity.adBanner.setVisibility(View.VISIBLE);
      }
    }
  }
}
