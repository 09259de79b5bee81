package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import com.camera.function.main.indicator.IndicatorState;
import com.goodcam.filter.aiface.R;

/**
 * Toggles pro mode. Every click stops video recording first.
 */
final class ProModeListener implements View.OnClickListener {
    final CameraMainActivity activity;

    ProModeListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.stopVideoRecording();
        if (activity.isProModeVisible()) {
            activity.disableProMode();
            // The photo mode follows on the indicator and in the controls.
            activity.pickMode(3, true);
            return;
        }
        // When modeMenuStates index 10 is "night_on", the click turns night mode off instead of
        // opening pro mode.
        if (!activity.modeMenuStates.get(10).equals("night_on")) {
            if (CameraMainActivity.isIndicatorIdle()) {
                activity.exitFoodMode();
                // Pro mode opens only when the indicator is idle and IndicatorState.getState() is
                // 1. Otherwise the click does nothing more.
                if (IndicatorState.getState() == 1) {
                    activity.beautyButton.setVisibility(View.INVISIBLE);
                    activity.filterButton.setVisibility(View.GONE);
                    activity.stickerButton.setVisibility(View.INVISIBLE);
                    CameraMainActivity.showProModeLayout(activity);
                    activity.findViewById(R.id.pro_mode).setVisibility(View.VISIBLE);
                    // The scroll layout slides up over 600 ms, from one full height below its
                    // place to 0.
                    float horizontalScrollLayoutTranslationY = activity.horizontalScrollLayout.getHeight();
                    // With the pro bar up the grid image is hidden. With the bar collapsed the left bar
                    // fades in, and the grid image appears only when that 400 ms fade ends.
                    if (!activity.proBarCollapsed) {
                        ObjectAnimator horizontalScrollLayoutAni = ObjectAnimator.ofFloat(activity.horizontalScrollLayout, "translationY", horizontalScrollLayoutTranslationY, 0.0f);
                        horizontalScrollLayoutAni.setDuration(600L);
                        horizontalScrollLayoutAni.start();
                        activity.gridImage.setVisibility(View.GONE);
                        return;
                    }
                    ObjectAnimator ani = ObjectAnimator.ofFloat(activity.leftBar, "alpha", 0.0f, 1.0f);
                    ani.setDuration(400L);
                    ani.start();
                    // The listener is added after start(), but onAnimationEnd still fires because
                    // the 400 ms fade is still running.
                    ani.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            activity.gridImage.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
            return;
        }
        CameraMainActivity.disableNightMode(activity);
        CameraMainActivity.refreshNightUi(activity);
    }
}
