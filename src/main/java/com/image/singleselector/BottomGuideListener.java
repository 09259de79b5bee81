/*
 * Hides the bottom guide on a tap, after first telling the activity through onGuideDismissed.
 */
package com.image.singleselector;

import android.view.View;

final class BottomGuideListener implements View.OnClickListener {
    final ShowProductionImageActivity activity;
    
    BottomGuideListener(final ShowProductionImageActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        this.activity.onGuideDismissed();
        this.activity.bottomGuideView.setVisibility(View.GONE);
    }
}
