/*
 * Forwards a tap to the owning activity's showMoreMenu, using the lastClickTime debounce that the
 * activity's other buttons also read and write.
 */
package com.image.singleselector;

import android.view.View;

final class MoreButtonListener implements View.OnClickListener {
    final ShowProductionImageActivity activity;
    
    MoreButtonListener(final ShowProductionImageActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        // Opens the more menu. Taps within 500 ms of lastClickTime do nothing.
        if (System.currentTimeMillis() - this.activity.lastClickTime > 500L) {
            this.activity.showMoreMenu();
            // This runs after showMoreMenu, so if that call throws, lastClickTime is not updated
            // and the next tap is not debounced.
            this.activity.lastClickTime = System.currentTimeMillis();
        }
    }
}
