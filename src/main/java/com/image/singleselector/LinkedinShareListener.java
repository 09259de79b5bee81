/*
 * Handles a tap on the share panel's LinkedIn button. It logs an analytics event, then either
 * passes the app's package to the activity's shareToApp or shows a toast saying the app is not
 * installed.
 */
package com.image.singleselector;

import android.view.View;

import com.base.common.widget.CustomToast;
import com.umeng.analytics.MobclickAgent;

final class LinkedinShareListener implements View.OnClickListener
  {
    final ShowProductionImageActivity activity;

    LinkedinShareListener(ShowProductionImageActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
      // The debounce uses the activity's shared lastClickTime, so a tap within 500 ms of any other
      // guarded tap is ignored. For example, taps at 1000 and 1400 ms keep only the first; a tap
      // at 1501 ms is accepted.
      if (System.currentTimeMillis() - this.activity.lastClickTime > 500L)
      {
        MobclickAgent.onEvent(this.activity, "gallery_click_share_para", "linkedin");
        if (this.activity.isLinkedinInstalled)
        {
          ShowProductionImageActivity.shareToApp(this.activity, "com.linkedin.android");
        }
        else
        {
          try
          {
            CustomToast.makeText(this.activity, "You have not installed this app").show();
          }
          catch (Exception e)
          {
          }
        }
        this.activity.lastClickTime = System.currentTimeMillis();
      }
    }
  }
