/*
 * Opens the share panel. It first hides the ad view this build uses, unless ad removal or the
 * prime month flag is set or the package is the AI face build. It then makes the panel visible and
 * slides it up over 350 ms. SharePanelHideListener repeats the same checks to show that ad view
 * again when the panel closes.
 */
package com.image.singleselector;

import android.animation.ObjectAnimator;
import android.preference.PreferenceManager;
import android.view.View;

import com.base.common.util.ChannelChecker;
import com.umeng.analytics.MobclickAgent;

final class ShareButtonListener implements View.OnClickListener
{
  final ShowProductionImageActivity activity;

  ShareButtonListener(ShowProductionImageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    if (System.currentTimeMillis() - this.activity.lastClickTime > 500L)
    {
      if ((!PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("is_remove_ad", false)) && (!PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("is_prime_month", false)) && (!ChannelChecker.isAiFaceCameraPackage(this.activity.getPackageName())))
      {
        // The S10 build uses the banner ad and every other build uses the native ad. Either one is
        // touched only if the user has not closed it and it exists.
        if (!ChannelChecker.isS10CameraPackage(this.activity.getPackageName()))
        {
          if ((!this.activity.adClosed) && (this.activity.adNative != null))
            this.activity.adNative.setVisibility(View.GONE);
        }
        else if ((!this.activity.adClosed) && (this.activity.adBanner != null))
        {
          this.activity.adBanner.setVisibility(View.GONE);
        }
      }
      this.activity.sharePanel.setVisibility(View.VISIBLE);
      MobclickAgent.onEvent(this.activity, "gallery_click_share");
      // translationY goes from the panel's height to 0, so the panel starts one full height below
      // its place and rises into view.
      ObjectAnimator animator = ObjectAnimator.ofFloat(this.activity.sharePanel, "translationY", this.activity.sharePanel.getHeight(), 0.0F);
      animator.setDuration(350L);
      animator.start();
      this.activity.lastClickTime = System.currentTimeMillis();
    }
  }
}
