/*
 * Handles the Cancel button of the delete dialog. It clears the activity's deleting flag and
 * closes the dialog, leaving the file and list untouched.
 */
package com.image.singleselector;

import android.app.Dialog;
import android.view.View;

final class DeleteCancelListener implements View.OnClickListener
{
  /**
   * Used only to reach the activity whose deleting flag is cleared.
   */
  final DeleteButtonListener buttonListener;
  final Dialog dialog;

  DeleteCancelListener(DeleteButtonListener buttonListener, Dialog dialog)
  {
    this.buttonListener = buttonListener;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    // Cancel resets deleting to false. Errors from dismissing the dialog are ignored.
    this.buttonListener.activity.deleting = false;
    try
    {
      this.dialog.dismiss();
      return;
    }
    catch (Exception e)
    {
    }
  }
}
