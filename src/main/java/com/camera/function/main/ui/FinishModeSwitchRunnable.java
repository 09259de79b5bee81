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
    final /* synthetic */ CameraThreadHandler this$1;

    FinishModeSwitchRunnable(CameraThreadHandler handler) {
        this.this$1 = handler;
    }

    public void run() {
        if (!IndicatorState.settlePending) return;
        IndicatorState.settlePending = false;
        // State 3 shows the collage button. In other states the collage fragment, if present with
        // a view, is clicked back to 1x1 and the button is hidden.
        if (IndicatorState.getState() == 3) {
            if (this.this$1.activity.collageButton != null) {
                this.this$1.activity.collageButton.setVisibility(0);
            }
        } else {
            Fragment fragment2 = this.this$1.activity.getFragmentManager().findFragmentById(R.id.fragment_collage);
            if (fragment2 != null) {
                View fragmentView = fragment2.getView();
                if (fragmentView != null) {
                    fragmentView.findViewById(R.id.ib_ratio_1x1).performClick();
                }
            }
            if (this.this$1.activity.collageButton != null) {
                this.this$1.activity.collageButton.setVisibility(8);
            }
        }
        // Index 10 of filterStateList holds the night state. State 1 forces "night_useless" and
        // sets nightPending, calling access$33100 first if the state was "night_on".
        if (IndicatorState.getState() == 1) {
            if (((String)this.this$1.activity.filterStateList.get(10)).equals("night_on")) {
                CameraMainActivity.access$33100(this.this$1.activity);
            }
            this.this$1.activity.filterStateList.set(10, "night_useless");
            this.this$1.activity.modeAdapter.listAdapter.refresh();
            this.this$1.activity.nightModeAllowed = false;
            this.this$1.activity.nightRestorePending = true;
        } else {
            // Leaving state 1 restores "night_off" unless the state is "night_on". The pending
            // access$33100 call runs only while the gallery is open.
            if (!((String)this.this$1.activity.filterStateList.get(10)).equals("night_on")) {
                this.this$1.activity.filterStateList.set(10, "night_off");
                this.this$1.activity.modeAdapter.listAdapter.refresh();
            }
            this.this$1.activity.nightModeAllowed = true;
            if (this.this$1.activity.nightModeWanted && this.this$1.activity.nightRestorePending) {
                this.this$1.activity.nightRestorePending = false;
                CameraMainActivity.access$33100(this.this$1.activity);
            }
        }
        // wasFoodMode records state 0, so leaving it calls exitFoodMode once. The flash icon
        // follows the same split.
        if (IndicatorState.getState() != 0) {
            if (this.this$1.activity.foodModeActive) {
                this.this$1.activity.exitFoodMode();
                this.this$1.activity.foodModeActive = false;
            }
            if (this.this$1.activity.flashButton2 != null) {
                this.this$1.activity.flashButton2.setImageResource(R.drawable.ic_flash_off);
            }
        } else {
            this.this$1.activity.foodModeActive = true;
            if (this.this$1.activity.flashButton2 != null) {
                this.this$1.activity.flashButton2.setImageResource(R.drawable.ic_food_flash_off);
            }
        }
        // The follow-up is posted on indicatorScroller with a 100 ms delay. The next lines unlock
        // the indicator and clear every pending uiHandler message.
        this.this$1.activity.indicatorScroller.postDelayed(new ModeSettledRunnable(this), 100L);
        this.this$1.activity.cancelAnimations();
        IndicatorState.isSwitching = false;
        this.this$1.activity.enableShutterAfterDelay();
        this.this$1.activity.maskView.animate().alpha(0.0f).setDuration(100L).start();
        this.this$1.activity.uiHandler.removeCallbacksAndMessages(null);
        if (IndicatorState.getState() != 0) return;
        this.this$1.activity.enableTiltShift();
    }
}
