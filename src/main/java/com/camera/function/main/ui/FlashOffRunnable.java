package com.camera.function.main.ui;

import com.camera.function.main.controller.EffectController;
import com.camera.function.main.glessential.CameraRenderer;

/**
 * Turns flash off only when the session reports flash_off as supported and a controller exists;
 * otherwise nothing changes.
 */
final class FlashOffRunnable
  implements Runnable
{
  final CameraMainActivity activity;

  FlashOffRunnable(CameraMainActivity paramCameraMainActivity)
  {
    activity = paramCameraMainActivity;
  }
  
  @Override
  public final void run()
  {
    CameraMainActivity localCameraMainActivity = activity;
    // The null check comes first, so isFlashModeSupported is never called on a null session.
    if ((localCameraMainActivity.cameraSession != null) && (localCameraMainActivity.cameraSession.isFlashModeSupported("flash_off")))
    {
      CameraRenderer localCameraRenderer = localCameraMainActivity.cameraSession;
      EffectController localEffectController = localCameraRenderer.effectController;
      if (localEffectController != null) {
        localEffectController.setFlashMode("flash_off");
      }
    }
  }
}
