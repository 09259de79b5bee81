package com.image.singleselector;

import android.view.View;

final class TopGuideListener implements View.OnClickListener {
    final ShowProductionImageActivity this$0;
    
    TopGuideListener(final ShowProductionImageActivity this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void onClick(final View view) {
        // No debounce. onGuideDismissed runs before topGuideView is set to GONE.
        this.this$0.onGuideDismissed();
        this.this$0.topGuideView.setVisibility(8);
    }
}
