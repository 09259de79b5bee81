/*
 * Opens PrimeActivity with a slide-in animation when the activity is active. The intent starts
 * only if resolveActivity finds a match. Any exception is dropped, so the tap then does nothing.
 */
package com.camera.function.main.ui;

import android.content.Intent;
import android.view.View;

import com.camera.function.main.billing.PrimeActivity;
import com.goodcam.filter.aiface.R;

// OnClickListener: open PrimeActivity
final class PrimeClickListener implements View.OnClickListener {
    final CameraMainActivity activity;

    PrimeClickListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!CameraMainActivity.isActive) {
            return;
        }
        try {
            Intent intent = new Intent(activity, PrimeActivity.class);
            if (activity.getPackageManager().resolveActivity(intent, 0) != null) {
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.activity_in, 0);
            }
        } catch (Exception e) {
        }
    }
}
