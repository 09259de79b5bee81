/*
 * Closing the filter clears it and hides the effect label. The beauty indicator is shown again
 * only while an effect is applied or active.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.util.DeviceChecker;

final class FilterCloseListener implements View.OnClickListener {
    final CameraMainActivity activity;

    FilterCloseListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (DeviceChecker.isFastClick(CameraApplication.getAppContext())) {
            return;
        }
        activity.clearFilter();
        activity.effectContainer.setVisibility(View.INVISIBLE);
        activity.beautyIndicator.setVisibility(View.INVISIBLE);
        if (activity.effectApplied || activity.effectActive) {
            activity.beautyIndicator.setVisibility(View.VISIBLE);
        }
        // After a random pick, the list scrolls to position 6 and selects item 0. Clearing the
        // flag makes this run once per pick.
        if (activity.randomFilterPending) {
            activity.randomFilterPending = false;
            activity.filterList.scrollTo(6);
            activity.filterList.select(0);
        }
    }
}
