package com.image.singleselector;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class IndicatorFadeListener extends AnimatorListenerAdapter {
    final ShowProductionImageActivity this$0;
    
    IndicatorFadeListener(final ShowProductionImageActivity this$0) {
        this.this$0 = this$0;
    }
    
    /**
     * Once the fade ends, fadeOutView is set to GONE so it takes no layout space or touches.
     */
    @Override
    public void onAnimationEnd(final Animator animator) {
        super.onAnimationEnd(animator);
        this.this$0.fadeOutView.setVisibility(8);
    }
}
