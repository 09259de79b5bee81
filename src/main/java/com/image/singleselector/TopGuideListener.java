/*
 * Dismisses the top guide by notifying the activity and then hiding the guide view. Unlike the
 * share buttons, it has no tap debounce.
 */
package com.image.singleselector;

import android.view.View;

final class TopGuideListener implements View.OnClickListener {
    final ShowProductionImageActivity activity;
    
    TopGuideListener(final ShowProductionImageActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        this.activity.onGuideDismissed();
        this.activity.topGuideView.setVisibility(View.GONE);
    }
}
