/*
 * Handles a tap on a PrimeEffectAdapter tile. It may block selection or show a rating dialog
 * instead. When neither "is_remove_ad" nor "is_prime_month" is set, a tap on positions 0 to 4 only
 * sends a local "show_prime_view" broadcast, and a tap on later positions can be consumed by
 * RateDialogHelper's dialog. Any tap that is not consumed selects the position and passes that
 * effect to the adapter's changeListener.
 */
package com.camera.function.main.effect;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.base.common.dialog.RateDialogHelper;

final class PrimeEffectClickListener implements View.OnClickListener {

    final PrimeEffectAdapter adapter;
    final int position;

    PrimeEffectClickListener(PrimeEffectAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (!PreferenceManager.getDefaultSharedPreferences(this.adapter.context).getBoolean("is_remove_ad", false)
                && !PreferenceManager.getDefaultSharedPreferences(this.adapter.context).getBoolean("is_prime_month", false)) {
            if (this.position < 5) {
                Intent intent = new Intent("show_prime_view");
                LocalBroadcastManager.getInstance(this.adapter.context).sendBroadcast(intent);
                return;
            } else if (PreferenceManager.getDefaultSharedPreferences(this.adapter.context).getBoolean("prime_is_need_to_show_rate_dialog", true)) {
                if (!PreferenceManager.getDefaultSharedPreferences(this.adapter.context).getBoolean("prime_first_show_mix_rate_dialog", false)) {
                    RateDialogHelper.showRateDialog(this.adapter.context);
                    PreferenceManager.getDefaultSharedPreferences(this.adapter.context).edit().putBoolean("prime_first_show_mix_rate_dialog", true).apply();
                    PreferenceManager.getDefaultSharedPreferences(this.adapter.context).edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis()).apply();
                    return;
                } else {
                    // clickCount is a static counter shared through RateDialogHelper. Every fifth
                    // counted tap checks the seconds since the last dialog. For example, 700
                    // seconds is more than 600, so the dialog shows and the tap is consumed; at
                    // 300 seconds the counter resets and selection goes ahead.
                    RateDialogHelper.clickCount = RateDialogHelper.clickCount + 1;
                    if (RateDialogHelper.clickCount == 5) {
                        long clickInterval = (System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(this.adapter.context).getLong("show_prime_rate_dialog_time", 0)) / 1000;
                        if (clickInterval > 600) {
                            RateDialogHelper.clickCount = 0;
                            RateDialogHelper.showRateDialog(this.adapter.context);
                            PreferenceManager.getDefaultSharedPreferences(this.adapter.context).edit().putBoolean("prime_other_show_mix_rate_dialog", true).apply();
                            PreferenceManager.getDefaultSharedPreferences(this.adapter.context).edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis()).apply();
                            return;
                        }
                        RateDialogHelper.clickCount = 0;
                    }
                }
            }
        }

        // Reached by users with either flag set, and by unpaid taps at position 5 or later that
        // showed no dialog.
        this.adapter.selectedPosition = this.position;
        this.adapter.notifyDataSetChanged();
        if (this.adapter.changeListener != null) {
            this.adapter.changeListener.onEffectChanged(this.adapter.effects.get(this.position));
        }
    }

}
