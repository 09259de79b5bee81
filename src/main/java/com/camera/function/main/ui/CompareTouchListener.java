/*
 * Holding a finger on the view shows the original preview with the pressed compare icon. Lifting
 * it restores the effect preview and the plain icon.
 */
package com.camera.function.main.ui;

import android.view.MotionEvent;
import android.view.View;

import com.goodcam.filter.aiface.R;

final class CompareTouchListener implements View.OnTouchListener {
    final CameraMainActivity activity;

    CompareTouchListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The original preview shows while the finger is
        // down. Other actions change nothing.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                CameraMainActivity.showOriginalPreview(activity);
                activity.beautyIndicator.setImageResource(R.drawable.ic_compare_pressed);
                break;
            case MotionEvent.ACTION_UP:
                CameraMainActivity.restoreEffectPreview(activity);
                activity.beautyIndicator.setImageResource(R.drawable.ic_compare);
                break;
        }
        // Returning true consumes ACTION_DOWN, and that is what lets this listener receive the
        // matching ACTION_UP.
        return true;
    }
}
