package com.camera.function.main.ui;

/**
 * Clears the hide timer and its progress, then stops the session. The more button is re-enabled
 * only if a session existed.
 */
final class StopRecordRunnable
  implements Runnable
{
  final CameraMainActivity activity;

  StopRecordRunnable(CameraMainActivity paramCameraMainActivity)
  {
    activity = paramCameraMainActivity;
  }
  
  @Override
  public final void run()
  {
    CameraMainActivity.resetRecordProgress();
    CameraMainActivity localCameraMainActivity = activity;
    localCameraMainActivity.stopRecordTimer();
    localCameraMainActivity.resetTimerProgress();
    if (localCameraMainActivity.cameraSession != null)
    {
      localCameraMainActivity.cameraSession.stopRecording();
      localCameraMainActivity.enableMoreButton();
    }
  }
}
