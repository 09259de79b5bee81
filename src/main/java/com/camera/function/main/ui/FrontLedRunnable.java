/*
 * Adds a step to the effect controller's current level and then shows the LED brightness controls.
 * The step is level, or 6 when level is 0. The addition runs under the controller's monitor and
 * only while controller.ready is set. A RuntimeException from applyLevel becomes a toast. The
 * flash button and brightness views are updated whenever a controller exists, even when its
 * progress state is null.
 */
package com.camera.function.main.ui;

import android.view.View;
import androidx.appcompat.R;

import com.base.common.widget.CustomToast;
import com.camera.function.main.controller.EffectController;

final class FrontLedRunnable
  implements Runnable
{
  final CameraMainActivity activity;
  final int level;

  FrontLedRunnable(CameraMainActivity activity, int level)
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
        if (progress != null)
        {
          // a level of 0 falls back to a step of 6
          if (level == 0)
          {
            // The ready check and applyLevel run inside one synchronized block, so other code
            // synchronized on the controller cannot run between them.
            synchronized (controller)
            {
              if (controller.ready) {
                try
                {
                  // For example, a current value of 10 gives applyLevel(16). The seek bar is then
                  // set to 6, the step, not the total of 16.
                  controller.applyLevel(progress.current + 6);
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
            // The seek bar is set even when the controller was not ready or applyLevel threw.
            activity.exposureSeekBar.setProgress(6);
          }
          else
          {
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
            // The seek bar is set to the raw level, for example 3 for level 3, whatever the sum
            // passed to applyLevel was.
            activity.exposureSeekBar.setProgress(level);
          }
        }
        activity.flashButton2.setSelected(true);
        activity.flashButton2.setImageResource(com.goodcam.filter.aiface.R.drawable.ic_led_on);
        activity.exposureSeekBar.setVisibility(View.VISIBLE);
        // Invisible, not gone, so the lock button keeps its layout space.
        activity.exposureLockButton.setVisibility(View.INVISIBLE);
        activity.brightnessIcon.setVisibility(View.VISIBLE);
        activity.brightnessHint.setVisibility(View.VISIBLE);
      }
    }
  }
}
