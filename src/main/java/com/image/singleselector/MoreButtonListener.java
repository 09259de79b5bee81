package com.image.singleselector;

import android.view.View;

final class MoreButtonListener implements View.OnClickListener {
    final ShowProductionImageActivity this$0;
    
    MoreButtonListener(final ShowProductionImageActivity this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void onClick(final View view) {
        // Opens the more menu. Taps within 500 ms of lastClickTime do nothing.
        if (System.currentTimeMillis() - this.this$0.lastClickTime > 500L) {
            this.this$0.showMoreMenu();
            this.this$0.lastClickTime = System.currentTimeMillis();
        }
    }
}
