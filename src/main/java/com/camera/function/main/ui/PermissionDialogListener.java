/*
 * Button handler of the permission dialog: it asks the activity to request camera permissions and
 * closes the dialog.
 */
package com.camera.function.main.ui;

import android.app.Dialog;
import android.view.View;

final class PermissionDialogListener implements View.OnClickListener {
  final CameraMainActivity activity;
  /**
   * Kept so the click can dismiss this dialog.
   */
  final Dialog dialog;

  PermissionDialogListener(CameraMainActivity activity, Dialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  /**
   * The permission request starts first, then the dialog closes regardless.
   */
  @Override
  public final void onClick(View view) {
    activity.requestCameraPermissions();
    this.dialog.dismiss();
  }
}
