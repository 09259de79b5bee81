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
  final DeleteButtonListener buttonListener;
  final Dialog dialog;
  final int position;

  DeleteConfirmListener(DeleteButtonListener buttonListener, Dialog dialog, int position)
  {
    this.buttonListener = buttonListener;
    this.dialog = dialog;
    this.position = position;
  }

  @Override
  public final void onClick(View view)
  {
    long delay = 0L;
    int interval;
    // An interstitial is possible only with more than three items on an S10, Mix or S9 build.
    if ((this.buttonListener.activity.mediaPaths != null) && (this.buttonListener.activity.mediaPaths.size() > 3) && ((ChannelChecker.isS10CameraPackage(this.buttonListener.activity.getPackageName())) || (ChannelChecker.isMixCameraPackage(this.buttonListener.activity.getPackageName())) || (ChannelChecker.isS9CameraPackage(this.buttonListener.activity.getPackageName()))))
    {
      // fb_show_interval_times is stored as a string and must hold a positive integer, because
      // nextInt rejects values below 1. nextInt(interval) == 0 gives about a 1-in-interval chance, so "4" shows
      // an ad on roughly a quarter of deletes.
      interval = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this.buttonListener.activity).getString("fb_show_interval_times", "1"));
      if ((this.buttonListener.activity.random.nextInt(interval) == 0) && (!PreferenceManager.getDefaultSharedPreferences(this.buttonListener.activity).getBoolean("is_remove_ad", false)) && (!PreferenceManager.getDefaultSharedPreferences(this.buttonListener.activity).getBoolean("is_prime_month", false)))
      {
        // Show the interstitial if it is ready and delay the delete so it appears first; otherwise request one.
        if (AdManager.getInstance(this.buttonListener.activity.getApplicationContext()).isAdLoaded("chaye3"))
        {
          // When an ad is shown, the delete waits 300 ms so the ad appears first.
          delay = 300L;
          AdShowTracker.showAd(this.buttonListener.activity, "chaye3", "delete");
        }
        else
        {
          AdManager.getInstance(this.buttonListener.activity.getApplicationContext()).loadAd(this.buttonListener.activity, "chaye3");
        }
      }
    }
    // The delete always runs, after 0 ms or 300 ms.
    this.dialog.getWindow().getDecorView().postDelayed(new DeleteRunnable(this), delay);
  }
}
