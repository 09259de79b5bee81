package com.image.singleselector;

/**
 * After the last page was deleted, scrolls to the new last page; the scroll listener then shows
 * the list again and refreshes the title, indicator and buttons.
 */
final class ShowProductionImageActivity$15$2$1$1$1 implements Runnable
{
  final ShowProductionImageActivity$15$2$1$1 deleteTask;

  ShowProductionImageActivity$15$2$1$1$1(ShowProductionImageActivity$15$2$1$1 param1)
  {
    this.deleteTask = param1;
  }

  @Override
  public final void run()
  {
    ShowProductionImageActivity activity = this.deleteTask.pendingDelete.clickListener.clickListener.activity;
    activity.recyclerView.smoothScrollToPosition(activity.mediaPaths.size() - 1);
  }
}
