/*
 * Applies the activity's chosen flashMode to the camera. It does so only when a session exists,
 * the session reports that mode as supported, and the session has an effect controller. In every
 * other case the runnable does nothing.
 */
package com.camera.function.main.ui;

import com.camera.function.main.controller.EffectController;

final class FlashModeRunnable
  implements Runnable
{
  final CameraMainActivity activity;

  FlashModeRunnable(CameraMainActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    // The null check runs first, so isFlashModeSupported is never called on a null session.
    if ((activity.cameraSession != null) && (activity.cameraSession.isFlashModeSupported(activity.flashMode)))
    {
      EffectController controller = activity.cameraSession.effectController;
      if (controller != null) {
        controller.setFlashMode(activity.flashMode);
      }
    }
  }
}
