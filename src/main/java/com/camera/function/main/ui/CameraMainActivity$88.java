package com.camera.function.main.ui;

import android.app.Dialog;
import android.view.View;

final class CameraMainActivity$88 implements View.OnClickListener {
  final CameraMainActivity activity;
  final Dialog dialog;

  CameraMainActivity$88(CameraMainActivity activity, Dialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  /**
   * The permission request starts first, then the dialog closes regardless.
   */
  @Override
  public final void onClick(View paramView) {
    activity.requestCameraPermissions();
    this.dialog.dismiss();
  }
}
