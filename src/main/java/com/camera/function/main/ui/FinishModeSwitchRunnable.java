package com.camera.function.main.ui;

import android.app.Fragment;
import android.view.View;

import com.camera.function.main.indicator.IndicatorState;
import com.goodcam.filter.aiface.R;

/**
 * This finishes a mode switch at most once per pending flag. The flag is cleared first, so a
 * repeated post returns at once.
 */
final class FinishModeSwitchRunnable
implements Runnable {
    final CameraThreadHandler handler;

    FinishModeSwitchRunnable(CameraThreadHandler handler) {
        this.handler = handler;
    }

    public void run() {
        if (!IndicatorState.settlePending) return;
        IndicatorState.settlePending = false;
        // State 3 shows the collage button. In other states the collage fragment, if present with
        // a view, is clicked back to 1x1 and the button is hidden.
        if (IndicatorState.getState() == 3) {
            if (this.handler.activity.collageButton != null) {
                this.handler.activity.collageButton.setVisibility(View.VISIBLE);
            }
        } else {
            Fragment fragment = this.handler.activity.getFragmentManager().findFragmentById(R.id.fragment_collage);
            if (fragment != null) {
                View fragmentView = fragment.getView();
                if (fragmentView != null) {
                    fragmentView.findViewById(R.id.ib_ratio_1x1).performClick();
                }
            }
            if (this.handler.activity.collageButton != null) {
                this.handler.activity.collageButton.setVisibility(View.GONE);
            }
        }
        // Index 10 of modeMenuStates holds the night state. State 1 forces "night_useless" and
        // sets nightRestorePending, calling toggleNight first if the state was "night_on".
        if (IndicatorState.getState() == 1) {
            if (this.handler.activity.modeMenuStates.get(10).equals("night_on")) {
                CameraMainActivity.toggleNight(this.handler.activity);
            }
            this.handler.activity.modeMenuStates.set(10, "night_useless");
            this.handler.activity.modeAdapter.listAdapter.refresh();
            this.handler.activity.nightModeAllowed = false;
            this.handler.activity.nightRestorePending = true;
        } else {
            // Leaving state 1 restores "night_off" unless the state is "night_on". The pending
            // toggleNight call runs only while the gallery is open.
            if (!this.handler.activity.modeMenuStates.get(10).equals("night_on")) {
                this.handler.activity.modeMenuStates.set(10, "night_off");
                this.handler.activity.modeAdapter.listAdapter.refresh();
            }
            this.handler.activity.nightModeAllowed = true;
            if (this.handler.activity.nightModeWanted && this.handler.activity.nightRestorePending) {
                this.handler.activity.nightRestorePending = false;
                CameraMainActivity.toggleNight(this.handler.activity);
            }
        }
        // foodModeActive records state 0, so leaving it calls exitFoodMode once. The flash icon
        // follows the same split.
        if (IndicatorState.getState() != 0) {
            if (this.handler.activity.foodModeActive) {
                this.handler.activity.exitFoodMode();
                this.handler.activity.foodModeActive = false;
            }
            if (this.handler.activity.flashButton2 != null) {
                this.handler.activity.flashButton2.setImageResource(R.drawable.ic_flash_off);
            }
        } else {
            this.handler.activity.foodModeActive = true;
            if (this.handler.activity.flashButton2 != null) {
                this.handler.activity.flashButton2.setImageResource(R.drawable.ic_food_flash_off);
            }
        }
        // The follow-up is posted on indicatorScroller with a 100 ms delay. The next lines unlock
        // the indicator and clear every pending cameraHandler message.
        this.handler.activity.indicatorScroller.postDelayed(new ModeSettledRunnable(this), 100L);
        this.handler.activity.cancelAnimations();
        IndicatorState.isSwitching = false;
        this.handler.activity.enableShutterAfterDelay();
        this.handler.activity.maskView.animate().alpha(0.0f).setDuration(100L).start();
        this.handler.activity.cameraHandler.removeCallbacksAndMessages(null);
        if (IndicatorState.getState() != 0) return;
        this.handler.activity.enableTiltShift();
    }
}
