package com.image.singleselector;

/**
 * After the last page was deleted, scrolls to the new last page; the scroll listener then shows
 * the list again and refreshes the title, indicator and buttons.
 */
final class ShowLastPageRunnable implements Runnable
{
  final DeleteTask deleteTask;

  ShowLastPageRunnable(DeleteTask deleteTask)
  {
    this.deleteTask = deleteTask;
  }

  @Override
  public final void run()
  {
    ShowProductionImageActivity activity = this.deleteTask.pendingDelete.confirmListener.buttonListener.activity;
    activity.recyclerView.smoothScrollToPosition(activity.mediaPaths.size() - 1);
  }
}
