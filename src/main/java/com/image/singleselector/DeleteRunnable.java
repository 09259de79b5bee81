package com.image.singleselector;

/**
 * Runs the delete chosen in the delete dialog: closes the dialog and starts the delete task.
 */
final class DeleteRunnable implements Runnable
{
  final DeleteConfirmListener clickListener;

  DeleteRunnable(DeleteConfirmListener clickListener)
  {
    this.clickListener = clickListener;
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
    new DeleteTask(this).execute();
  }
}
