package com.image.singleselector;

import android.app.Dialog;
import android.view.View;

final class ShowProductionImageActivity$15$1 implements View.OnClickListener
{
  final ShowProductionImageActivity$15 clickListener;
  final Dialog dialog;

  ShowProductionImageActivity$15$1(ShowProductionImageActivity$15 param15, Dialog paramDialog)
  {
    this.clickListener = param15;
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
