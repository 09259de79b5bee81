/*
 * Switches the bottom panel to the sticker and effect view. It turns HDR off if it is selected,
 * hides the recycler panel, filter list, beautify layout and online sticker list, and shows the
 * effect scroll and effect recycler. It also refreshes the sticker and effect views, while the
 * fast-click check blocks repeated taps.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.util.DeviceChecker;
import com.umeng.analytics.MobclickAgent;

// OnClickListener: show sticker/effect panel
final class StickerListener implements View.OnClickListener {
    final CameraMainActivity activity;

    StickerListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The click is logged before the fast-click check, so blocked taps are still counted.
        MobclickAgent.onEvent(activity, "main_click_sealsticker");
        if (DeviceChecker.isFastClick(CameraApplication.sharedClickKey)) {
            return;
        }
        if (activity.isHdrSelected()) {
            CameraMainActivity.disableHdr();
        }
        activity.hideRecyclerPanel();
        activity.isFilterPanelShowing = false;
        activity.filterList.setVisibility(View.INVISIBLE);
        activity.effectScroll.setVisibility(View.VISIBLE);
        activity.beautifyLayout.setVisibility(View.INVISIBLE);
        CameraMainActivity.updateStickerViews(activity);
        activity.onlineStickerList.setVisibility(View.INVISIBLE);
        activity.effectRecycler.setVisibility(View.VISIBLE);
        CameraMainActivity.updateEffectViews(activity);
        // With an effect applied, the effect bar is shown and the container hidden. With only a
        // filter active, the container is just hidden. Otherwise both keep their current
        // visibility.
        if (activity.effectApplied) {
            activity.effectBar.setVisibility(View.VISIBLE);
            activity.effectContainer.setVisibility(View.INVISIBLE);
        } else if (activity.filterActive) {
            activity.effectContainer.setVisibility(View.INVISIBLE);
        }
    }
}
