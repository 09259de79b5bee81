/*
 * When a scroll of the activity's list comes to rest, works out which page is now current and
 * stores it in pageState.position. The title, indicator and buttons are then refreshed from that
 * position.
 */
package com.image.singleselector;

import android.support.v7.widget.RecyclerView;

final class PageScrollListener extends RecyclerView.OnScrollListener
  {
    final ShowProductionImageActivity activity;

    PageScrollListener(ShowProductionImageActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState)
    {
      super.onScrollStateChanged(recyclerView, newState);
      if (newState == RecyclerView.SCROLL_STATE_IDLE)
      {
        // Makes the list fully opaque again in case it was faded, for example while
        // ShowLastPageRunnable scrolls after a deletion.
        if (this.activity.recyclerView != null)
          this.activity.recyclerView.setAlpha(1.0F);
        int firstVisible = this.activity.layoutManager.findFirstVisibleItemPosition();
        int lastVisible = this.activity.layoutManager.findLastVisibleItemPosition();
        // When two items are partly visible, the later one counts as current. For example, first 3
        // and last 4 gives 4, first 0 and last 1 gives 1, and first equal to last gives that item.
        if ((firstVisible == 0) && (lastVisible == 0))
          this.activity.pageState.position = 0;
        else if ((firstVisible == 0) && (lastVisible == 1))
          this.activity.pageState.position = 1;
        else if (firstVisible == lastVisible)
          this.activity.pageState.position = lastVisible;
        else
          this.activity.pageState.position = (firstVisible + 1);
        this.activity.updateTitle();
        this.activity.updateIndicator();
        this.activity.updateButtons();
      }
    }
  }
