package com.image.singleselector;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class IndicatorFadeListener extends AnimatorListenerAdapter {
    final ShowProductionImageActivity activity;
    
    IndicatorFadeListener(final ShowProductionImageActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Once the fade ends, pageIndicator is set to GONE so it takes no layout space or touches.
     */
    @Override
    public void onAnimationEnd(final Animator animator) {
        super.onAnimationEnd(animator);
        this.activity.pageIndicator.setVisibility(View.GONE);
    }
}
