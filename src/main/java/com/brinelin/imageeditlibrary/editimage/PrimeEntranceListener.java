/*
 * Handles a tap on the edit page's premium entry point by sending a local broadcast named
 * show_prime_view within the app, then logging two analytics events that tag the tap as coming
 * from the edit page.
 */
package com.brinelin.imageeditlibrary.editimage;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class PrimeEntranceListener implements View.OnClickListener {

    final EditImageActivity activity;

    PrimeEntranceListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("show_prime_view"));
        MobclickAgent.onEvent(activity, "prime_entrance_para", "editpage");
        MobclickAgent.onEvent(activity, "topbar_edit_click_prime");
    }
}
