package com.image.singleselector;

import android.view.View;

final class BottomGuideListener implements View.OnClickListener {
    final ShowProductionImageActivity this$0;
    
    BottomGuideListener(final ShowProductionImageActivity this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void onClick(final View view) {
        // No debounce. onGuideDismissed runs before bottomGuideView is set to GONE.
        this.this$0.onGuideDismissed();
        this.this$0.bottomGuideView.setVisibility(8);
    }
}
