/*
 * Picks a random built-in filter and applies it to the renderer, the filter list and the on-screen
 * label. The pick is blocked when the user has neither the remove-ad nor the monthly prime flag
 * and it lands on one of ten named filters. In that case a local "show_prime_view" broadcast is
 * sent and nothing is applied.
 */
package com.camera.function.main.ui;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.camera.function.main.filter.helper.FilterHelper;
import com.camera.function.main.filter.helper.FilterType;
import com.camera.function.main.util.DeviceChecker;
import com.goodcam.filter.aiface.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Random;

final class RandomFilterListener implements View.OnClickListener {
    final CameraMainActivity activity;

    RandomFilterListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The analytics event is sent before the fast-click guard, so rapid repeat taps are still
        // counted.
        MobclickAgent.onEvent(activity, "main_click_random_filter");
        if (DeviceChecker.isFastClick(CameraApplication.getAppContext())) {
            return;
        }
        // The flag is set before the paid check, so it stays true even when the broadcast path
        // returns without applying anything.
        activity.randomFilterPending = true;
        // A filter before the shop packs, by its FilterType ordinal. The same index is used in
        // filterList.
        int random = new Random().nextInt(FilterHelper.SHOP_START);
        // If either preference is true, the name check is skipped and every random pick is
        // applied.
        if (!PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_prime_month", false)) {
            String filterName = FilterHelper.getFilterName(FilterType.values()[random]);
            if (filterName.equals("Black White") || filterName.equals("Gray Scale") || filterName.equals("Inkwell") || filterName.equals("Nostalgia") || filterName.equals("Pink") || filterName.equals("Oslo") || filterName.equals("Rococo") || filterName.equals("Rise") || filterName.equals("Rosy") || filterName.equals("Romance")) {
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("show_prime_view"));
                return;
            }
        }
        // The renderer, message, list selection and label all use the same random index, so they
        // stay in agreement.
        activity.glRender.setFilterType(FilterType.values()[random]);
        activity.showMessage(FilterHelper.getFilterName(FilterType.values()[random]));
        activity.filterList.select(random);
        activity.filterList.select(random);
        activity.filterActive = true;
        activity.effectContainer.setText(FilterHelper.getFilterName(FilterType.values()[random]));
        activity.effectContainer.setVisibility(View.VISIBLE);
        activity.effectBar.setVisibility(View.INVISIBLE);
        activity.filterButton.setImageResource(R.drawable.selector_filter_slt);
        activity.beautyIndicator.setVisibility(View.VISIBLE);
        activity.updateHdrState();
        activity.appliedFilterName = null;
        activity.currentFilterType = null;
    }
}
