/*
 * Adds an exposure step to the effect controller while an HDR change is pending. The step is
 * level, or 4 when level is 0. The work needs a session, a controller, a progress state and
 * isHdrPending; if any is missing, nothing happens. applyLevel runs under the controller's monitor
 * only while ready is set, a RuntimeException becomes a toast, and the exposure seek bar is set to
 * the step.
 */
package com.camera.function.main.ui;

import androidx.appcompat.R;

import com.base.common.widget.CustomToast;
import com.camera.function.main.controller.EffectController;

final class HdrLevelRunnable
  implements Runnable
{
  final CameraMainActivity activity;
  final int level;

  HdrLevelRunnable(CameraMainActivity activity, int level)
  {
    this.activity = activity;
    this.level = level;
  }
  
  @Override
  public final void run()
  {
    if (activity.cameraSession != null)
    {
      EffectController controller = activity.cameraSession.effectController;
      if (controller != null)
      {
        EffectController.ProgressState progress = controller.getProgressState();
        // If isHdrPending is false, the run does nothing at all, including the seek bar update.
        if ((progress != null) && (activity.isHdrPending))
        {
          // a level of 0 falls back to a step of 4
          if (level == 0)
          {
            synchronized (controller)
            {
              if (controller.ready) {
                try
                {
                  // For example, a current value of 10 gives applyLevel(14), and the seek bar is
                  // then set to 4.
                  controller.applyLevel(progress.current + 4);
                }
                catch (RuntimeException e)
                {
                  try
                  {
                    CustomToast.makeText(activity, activity.getResources().getString(R.style.RtlOverlay_Widget_AppCompat_DialogTitle_Icon)).show();
                  }
                  catch (Exception ignored) {}
                }
              }
            }
            activity.exposureSeekBar.setProgress(4);
            // Returning here skips the general branch below, so each run calls applyLevel at most
            // once.
            return;
          }
          synchronized (controller)
          {
            if (controller.ready) {
              try
              {
                controller.applyLevel(progress.current + level);
              }
              catch (RuntimeException e)
              {
                try
                {
                  CustomToast.makeText(activity, activity.getResources().getString(R.style.RtlOverlay_Widget_AppCompat_DialogTitle_Icon)).show();
                }
                catch (Exception ignored) {}
              }
            }
          }
          // The seek bar gets the step itself and is set even when the controller was not ready.
          activity.exposureSeekBar.setProgress(level);
        }
      }
    }
  }
}
