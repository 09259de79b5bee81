/*
 * Runs the settle-time UI steps for the current IndicatorState. It reaches the activity through
 * finishSwitch.handler.activity. It turns off the dual camera and re-enables noise reduction, sets
 * up the pro bar in state 1 or the filter and effect bar in other states, then applies HDR by
 * state.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.indicator.IndicatorState;
import com.goodcam.filter.aiface.R;

final class ModeSettledRunnable
implements Runnable {
    final FinishModeSwitchRunnable finishSwitch;

    ModeSettledRunnable(FinishModeSwitchRunnable finishSwitch) {
        this.finishSwitch = finishSwitch;
    }

    public void run() {
        // dualCameraEnabled is cleared before enableNoiseReduction runs, so a second run does not
        // call it again.
        if (this.finishSwitch.handler.activity.dualCameraEnabled) {
            this.finishSwitch.handler.activity.dualCameraEnabled = false;
            this.finishSwitch.handler.activity.enableNoiseReduction();
        }
        if (IndicatorState.getState() == 1) {
            this.finishSwitch.handler.activity.findViewById(R.id.pro_mode).setVisibility(View.VISIBLE);
            // With the pro bar up the scroll layout snaps to translationY 0 at once. With the bar
            // collapsed the left bar turns opaque and the grid stays visible.
            if (!this.finishSwitch.handler.activity.proBarCollapsed) {
                this.finishSwitch.handler.activity.horizontalScrollLayout.animate().translationY(0.0f).setDuration(0L).start();
                this.finishSwitch.handler.activity.gridImage.setVisibility(View.GONE);
            } else {
                this.finishSwitch.handler.activity.leftBar.animate().alpha(1.0f).setDuration(0L).start();
                this.finishSwitch.handler.activity.gridImage.setVisibility(View.VISIBLE);
            }
            if (this.finishSwitch.handler.activity.filterButton != null) {
                this.finishSwitch.handler.activity.filterButton.setVisibility(View.GONE);
            }
        } else {
            // State 6 keeps the filter button hidden. In any other state except 1, a previously
            // applied effect is shown again by clicking effectBar.
            if (IndicatorState.getState() != 6 && this.finishSwitch.handler.activity.filterButton != null) {
                this.finishSwitch.handler.activity.filterButton.setVisibility(View.VISIBLE);
            }
            if (this.finishSwitch.handler.activity.effectApplied && this.finishSwitch.handler.activity.effectBar != null) {
                this.finishSwitch.handler.activity.effectBar.performClick();
            }
        }
        // Example: in state 4, updateHdrState is called. In state 2, HDR is re-entered only if
        // isHdrOn is true, and otherwise nothing happens.
        if (IndicatorState.getState() != 3 && IndicatorState.getState() != 2 && IndicatorState.getState() != 1 && IndicatorState.getState() != 6) {
            this.finishSwitch.handler.activity.updateHdrState();
        } else if (this.finishSwitch.handler.activity.isHdrOn) {
            this.finishSwitch.handler.activity.enterHdrMode();
        }
    }
}
