/*
 * Cycles the auto-collage interval on each tap of its button, logging the new choice and swapping
 * the button icon, then clears the collage controller. Index 0 stands for manual, 1 for 125ms, 2
 * for 500ms and 3 for 2s, stepping 0 → 1 → 2 → 3 → 0.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.goodcam.filter.aiface.R;
import com.umeng.analytics.MobclickAgent;

// OnClickListener: collage mode toggle with umeng tracking
final class CollageModeListener implements View.OnClickListener {
    final CameraMainActivity activity;

    CollageModeListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Each branch tests the old index and stores the next one, so index 2 becomes 3 and shows
        // the 2s icon. An index outside 0..3 matches no branch and stays as it was.
        if (activity.collageIntervalIndex == 2) {
            MobclickAgent.onEvent(activity, "collage_click_2s");
            activity.collageIntervalIndex = 3;
            activity.autoCollageButton.setImageResource(R.drawable.ic_auto_collage_2s);
        } else if (activity.collageIntervalIndex == 3) {
            MobclickAgent.onEvent(activity, "collage_click_manual");
            activity.collageIntervalIndex = 0;
            activity.autoCollageButton.setImageResource(R.drawable.ic_auto_collage_manual);
        } else if (activity.collageIntervalIndex == 0) {
            MobclickAgent.onEvent(activity, "collage_click_125ms");
            activity.collageIntervalIndex = 1;
            activity.autoCollageButton.setImageResource(R.drawable.ic_auto_collage_125ms);
        } else if (activity.collageIntervalIndex == 1) {
            MobclickAgent.onEvent(activity, "collage_click_500ms");
            activity.collageIntervalIndex = 2;
            activity.autoCollageButton.setImageResource(R.drawable.ic_auto_collage_500ms);
        }

        // Runs on every click, even when the index was outside 0..3. It clears collage state and
        // re-syncs the indicator with controller.layout.
        CollageBuilder controller = activity.collageController;
        controller.clear();
        controller.indicator.setCollageLayout(controller.layout);
    }
}
