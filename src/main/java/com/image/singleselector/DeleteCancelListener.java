package com.image.singleselector;

import android.app.Dialog;
import android.view.View;

final class DeleteCancelListener implements View.OnClickListener
{
  final DeleteButtonListener clickListener;
  final Dialog dialog;

  DeleteCancelListener(DeleteButtonListener clickListener, Dialog paramDialog)
  {
    this.clickListener = clickListener;
    this.dialog = paramDialog;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Cancel resets deleting to false. Errors from dismissing the dialog are ignored.
    this.clickListener.activity.deleting = false;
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
