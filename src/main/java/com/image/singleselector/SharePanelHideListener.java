/*
 * Runs when the share panel's closing slide ends. It sets the panel to GONE and undoes what
 * ShareButtonListener did to the ad, showing the native ad again or, for the S10 build, the
 * banner. Because the preference and package checks are the same, the ad hidden on open is the one
 * shown on close, as long as those flags did not change in between.
 */
package com.image.singleselector;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.preference.PreferenceManager;
import android.view.View;

import com.base.common.util.ChannelChecker;

final class SharePanelHideListener extends AnimatorListenerAdapter
{
  final ShareCancelListener cancelListener;

  SharePanelHideListener(ShareCancelListener cancelListener)
  {
    this.cancelListener = cancelListener;
  }

  @Override
  public final void onAnimationEnd(Animator animator)
  {
    super.onAnimationEnd(animator);
    // Hiding the panel only after the slide ends keeps it visible for the whole animation.
    this.cancelListener.activity.sharePanel.setVisibility(View.GONE);
    if ((!PreferenceManager.getDefaultSharedPreferences(this.cancelListener.activity).getBoolean("is_remove_ad", false)) && (!PreferenceManager.getDefaultSharedPreferences(this.cancelListener.activity).getBoolean("is_prime_month", false)) && (!ChannelChecker.isAiFaceCameraPackage(this.cancelListener.activity.getPackageName())))
    {
      if (!ChannelChecker.isS10CameraPackage(this.cancelListener.activity.getPackageName()))
      {
        if ((!this.cancelListener.activity.adClosed) && (this.cancelListener.activity.adNative != null))
        {
          this.cancelListener.activity.adNative.setVisibility(View.VISIBLE);
          return;
        }
      }
      else if ((!this.cancelListener.activity.adClosed) && (this.cancelListener.activity.adBanner != null))
      {
        this.cancelListener.activity.adBanner.setVisibility(View.VISIBLE);
      }
    }
  }
}
