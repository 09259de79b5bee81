package com.image.singleselector;

/**
 * Runs the delete chosen in the delete dialog: closes the dialog and starts the delete task.
 */
final class DeleteRunnable implements Runnable
{
  final DeleteConfirmListener confirmListener;

  DeleteRunnable(DeleteConfirmListener confirmListener)
  {
    this.confirmListener = confirmListener;
  }

  @Override
  public final void run()
  {
    try
    {
      this.confirmListener.dialog.dismiss();
    }
    catch (Exception e)
    {
    }
    new DeleteTask(this).execute();
  }
}
