/*
 * Stops video recording. It resets the record progress and the timer first, then stops recording
 * and re-enables the more button, but only if a camera session exists.
 */
package com.camera.function.main.ui;

final class StopRecordRunnable
  implements Runnable
{
  final CameraMainActivity activity;

  StopRecordRunnable(CameraMainActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    CameraMainActivity.resetRecordProgress();
    activity.stopRecordTimer();
    activity.resetTimerProgress();
    if (activity.cameraSession != null)
    {
      activity.cameraSession.stopRecording();
      activity.enableMoreButton();
    }
  }
}
