/*
 * On a tap of the coin button, sends the show_coin_system_view intent as a local broadcast.
 */
package com.image.singleselector;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

final class CoinButtonListener implements View.OnClickListener {
    final ShowProductionImageActivity activity;
    
    CoinButtonListener(final ShowProductionImageActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        // Shares the activity's lastClickTime guard, so a tap within 500 ms of another accepted
        // button click is dropped.
        if (System.currentTimeMillis() - this.activity.lastClickTime > 500L) {
            LocalBroadcastManager.getInstance(this.activity).sendBroadcast(new Intent("show_coin_system_view"));
            this.activity.lastClickTime = System.currentTimeMillis();
        }
    }
}
