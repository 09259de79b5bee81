package com.image.singleselector;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;

import com.base.common.util.AdShowTracker;
import com.base.common.util.ChannelChecker;
import com.mix.ad.AdManager;

final class DeleteConfirmListener
  implements View.OnClickListener
{
  final DeleteButtonListener clickListener;
  final Dialog dialog;
  final int position;

  DeleteConfirmListener(DeleteButtonListener clickListener, Dialog paramDialog, int paramInt)
  {
    this.clickListener = clickListener;
    this.dialog = paramDialog;
    this.position = paramInt;
  }

  @Override
  public final void onClick(View paramView)
  {
    long l = 0L;
    int i;
    // An interstitial is possible only with more than three items on an S10, Mix or Alt build.
    if ((this.clickListener.activity.mediaPaths != null) && (this.clickListener.activity.mediaPaths.size() > 3) && ((ChannelChecker.isS10CameraPackage(this.clickListener.activity.getPackageName())) || (ChannelChecker.isMixCameraPackage(this.clickListener.activity.getPackageName())) || (ChannelChecker.isAltCameraPackage(this.clickListener.activity.getPackageName()))))
    {
      // fb_show_interval_times is stored as a string and must hold a positive integer, because
      // nextInt rejects values below 1. nextInt(i) == 0 gives about a 1-in-i chance, so "4" shows
      // an ad on roughly a quarter of deletes.
      i = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this.clickListener.activity).getString("fb_show_interval_times", "1")).intValue();
      if ((this.clickListener.activity.random.nextInt(i) == 0) && (!PreferenceManager.getDefaultSharedPreferences(this.clickListener.activity).getBoolean("is_remove_ad", false)) && (!PreferenceManager.getDefaultSharedPreferences(this.clickListener.activity).getBoolean("is_prime_month", false)))
      {
        // Show the interstitial if it is ready and delay the delete so it appears first; otherwise request one.
        if (AdManager.getInstance(this.clickListener.activity.getApplicationContext()).isAdLoaded("chaye3"))
        {
          // When an ad is shown, the delete waits 300 ms so the ad appears first.
          l = 300L;
          AdShowTracker.showAd(this.clickListener.activity, "chaye3", "delete");
        }
        else
        {
          AdManager.getInstance(this.clickListener.activity.getApplicationContext()).loadAd(this.clickListener.activity, "chaye3");
        }
      }
    }
    // The delete always runs, after 0 ms or 300 ms.
    this.dialog.getWindow().getDecorView().postDelayed(new DeleteRunnable(this), l);
  }
}
