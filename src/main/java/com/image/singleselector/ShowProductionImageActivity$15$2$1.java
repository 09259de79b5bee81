package com.image.singleselector;

/**
 * Runs the delete chosen in the delete dialog: closes the dialog and starts the delete task.
 */
final class ShowProductionImageActivity$15$2$1 implements Runnable
{
  final ShowProductionImageActivity$15$2 clickListener;

  ShowProductionImageActivity$15$2$1(ShowProductionImageActivity$15$2 param2)
  {
    this.clickListener = param2;
  }

  @Override
  public final void run()
  {
    try
    {
      this.clickListener.dialog.dismiss();
    }
    catch (Exception e)
    {
    }
    new ShowProductionImageActivity$15$2$1$1(this).execute();
  }
}
