package com.camera.function.main.ui;

import com.camera.function.main.controller.EffectController;

/**
 * Turns flash off only when the session reports flash_off as supported and a controller exists;
 * otherwise nothing changes.
 */
final class FlashOffRunnable
  implements Runnable
{
  final CameraMainActivity activity;

  FlashOffRunnable(CameraMainActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    // The null check comes first, so isFlashModeSupported is never called on a null session.
    if ((activity.cameraSession != null) && (activity.cameraSession.isFlashModeSupported("flash_off")))
    {
      EffectController controller = activity.cameraSession.effectController;
      if (controller != null) {
        controller.setFlashMode("flash_off");
      }
    }
  }
}
