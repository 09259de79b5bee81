/*
 * Hands a recorded clip to CameraShowVideoActivity, then logs the short-video event.
 */
package com.camera.function.main.ui;

import android.content.Intent;

import com.goodcam.filter.aiface.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Opens the video preview with the saved file path and the elapsed recording time in seconds.
 */
final class ShowVideoRunnable
  implements Runnable
{
  final CameraMainActivity activity;
  final String videoPath;

  ShowVideoRunnable(CameraMainActivity activity, String videoPath)
  {
    this.activity = activity;
    this.videoPath = videoPath;
  }
  
  @Override
  public final void run()
  {
    // The time is measured when this runs, so any delay before the post runs is counted too.
    long elapsedMs = System.currentTimeMillis() - activity.recordStartTime;
    Intent intent = new Intent(activity, CameraShowVideoActivity.class);
    // Dividing by 1000f gives a float, and Math.round on it yields an int extra; for example 2600
    // ms is 2.6f and becomes 3.
    intent.putExtra("video_time", Math.round(elapsedMs / 1000f));
    intent.putExtra("saved_media_file", videoPath);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    activity.startActivity(intent);
    activity.overridePendingTransition(R.anim.activity_in, 0);
    MobclickAgent.onEvent(activity, "main_click_shortvideo");
  }
}
