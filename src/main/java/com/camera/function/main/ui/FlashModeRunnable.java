package com.camera.function.main.ui;

import com.camera.function.main.controller.EffectController;
import com.camera.function.main.glessential.CameraRenderer;

/**
 * Applies the activity's current flashMode, skipping it when the session lacks that mode or has no
 * controller.
 */
final class FlashModeRunnable
  implements Runnable
{
  final CameraMainActivity activity;

  FlashModeRunnable(CameraMainActivity paramCameraMainActivity)
  {
    activity = paramCameraMainActivity;
  }
  
  @Override
  public final void run()
  {
    CameraMainActivity localCameraMainActivity = activity;
    // flashMode is read when the task runs, not when it was created.
    if ((localCameraMainActivity.cameraSession != null) && (localCameraMainActivity.cameraSession.isFlashModeSupported(localCameraMainActivity.flashMode)))
    {
      CameraRenderer localCameraRenderer = localCameraMainActivity.cameraSession;
      EffectController localEffectController = localCameraRenderer.effectController;
      if (localEffectController != null) {
        localEffectController.setFlashMode(localCameraMainActivity.flashMode);
      }
    }
  }
}
