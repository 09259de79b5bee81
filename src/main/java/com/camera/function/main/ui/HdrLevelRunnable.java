package com.camera.function.main.ui;

import androidx.appcompat.R;

import com.base.common.widget.CustomToast;
import com.camera.function.main.controller.EffectController;

/**
 * Applies a level step on top of current progress, but only while isHdrPending is set. The default
 * step is 4.
 */
final class HdrLevelRunnable
  implements Runnable
{
  final CameraMainActivity activity;
  final int level;

  HdrLevelRunnable(CameraMainActivity paramCameraMainActivity, int paramInt)
  {
    activity = paramCameraMainActivity;
    level = paramInt;
  }
  
  @Override
  public final void run()
  {
    if (activity.cameraSession != null)
    {
      EffectController localEffectController = activity.cameraSession.effectController;
      if (localEffectController != null)
      {
        EffectController.ProgressState localProgressState = localEffectController.getProgressState();
        // Without a progress state, or with isHdrPending false, nothing changes, not even the seek
        // bar.
        if ((localProgressState != null) && (activity.isHdrPending))
        {
          // a level of 0 falls back to a step of 4
          if (level == 0)
          {
            synchronized (localEffectController)
            {
              if (localEffectController.ready) {
                try
                {
                  localEffectController.applyLevel(localProgressState.current + 4);
                }
                catch (RuntimeException localRuntimeException1)
                {
                  // A toast failure is swallowed so the bar still updates.
                  try
                  {
                    CustomToast.makeText(activity, activity.getResources().getString(R.style.RtlOverlay_Widget_AppCompat_DialogTitle_Icon)).show();
                  }
                  catch (Exception localException1) {}
                }
              }
            }
            activity.exposureSeekBar.setProgress(4);
            // Returning here keeps the general branch below from also running.
            return;
          }
          synchronized (localEffectController)
          {
            if (localEffectController.ready) {
              try
              {
                localEffectController.applyLevel(localProgressState.current + level);
              }
              catch (RuntimeException localRuntimeException2)
              {
                try
                {
                  CustomToast.makeText(activity, activity.getResources().getString(R.style.RtlOverlay_Widget_AppCompat_DialogTitle_Icon)).show();
                }
                catch (Exception localException2) {}
              }
            }
          }
          // The bar shows the level itself, not the applied sum.
          activity.exposureSeekBar.setProgress(level);
        }
      }
    }
  }
}
