package com.image.singleselector;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

final class CoinButtonListener implements View.OnClickListener {
    final ShowProductionImageActivity this$0;
    
    CoinButtonListener(final ShowProductionImageActivity this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void onClick(final View view) {
        // Debounced by 500 ms. The request is a local broadcast, so only receivers registered in
        // this process react.
        if (System.currentTimeMillis() - this.this$0.lastClickTime > 500L) {
            LocalBroadcastManager.getInstance(this.this$0).sendBroadcast(new Intent("show_coin_system_view"));
            this.this$0.lastClickTime = System.currentTimeMillis();
        }
    }
}
