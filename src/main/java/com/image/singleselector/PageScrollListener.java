package com.image.singleselector;

import android.support.v7.widget.RecyclerView;

final class PageScrollListener extends RecyclerView.OnScrollListener
  {
    final ShowProductionImageActivity activity;

    PageScrollListener(ShowProductionImageActivity paramShowProductionImageActivity)
    {
      this.activity = paramShowProductionImageActivity;
    }

    // Scroll state callback; state 0 means the list has come to rest.
    @Override
    public final void onScrollStateChanged(RecyclerView paramRecyclerView, int paramInt)
    {
      super.onScrollStateChanged(paramRecyclerView, paramInt);
      if (paramInt == 0)
      {
        // Restores opacity after the delete path set alpha to 0 while repositioning.
        if (this.activity.recyclerView != null)
          this.activity.recyclerView.setAlpha(1.0F);
        // The page index comes from the two layout-manager values. Both 0 gives 0. 0 and 1 gives
        // 1. Equal values give that value. Anything else gives the first plus one, so 3 and 5 give
        // 4.
        paramInt = this.activity.layoutManager.findFirstVisibleItemPosition();
        int i = this.activity.layoutManager.findLastVisibleItemPosition();
        if ((paramInt == 0) && (i == 0))
          this.activity.pageState.position = 0;
        else if ((paramInt == 0) && (i == 1))
          this.activity.pageState.position = 1;
        else if (paramInt == i)
          this.activity.pageState.position = i;
        else
          this.activity.pageState.position = (paramInt + 1);
        // Title, indicator and buttons refresh only after scrolling stops.
        this.activity.updateTitle();
        this.activity.updateIndicator();
        this.activity.updateButtons();
      }
    }
  }
