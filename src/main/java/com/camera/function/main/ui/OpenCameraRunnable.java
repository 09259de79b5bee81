package com.camera.function.main.ui;

/**
 * Defers openCamera to whatever runs this Runnable, such as a handler post.
 */
final class OpenCameraRunnable implements Runnable {
  final CameraMainActivity activity;

  OpenCameraRunnable(CameraMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    CameraMainActivity.openCamera(activity);
  }
}
