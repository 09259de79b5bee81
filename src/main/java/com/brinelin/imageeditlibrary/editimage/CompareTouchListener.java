/*
 * Lets the user hold a compare button to see the image without the current edit and release it to
 * see the edit again. What is toggled depends on the activity's mode: one group of modes shows a
 * separate compareView, while modes 5 and 7 hide and restore the preview view of the effect or
 * adjust fragment. The button icon switches to its pressed drawable while held.
 */
package com.brinelin.imageeditlibrary.editimage;

import android.view.MotionEvent;
import android.view.View;

import com.brinelin.imageeditlibrary.R;

final class CompareTouchListener implements View.OnTouchListener {

    final EditImageActivity activity;

    CompareTouchListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // These six modes share one compare view; any mode outside them and outside 5 and
                // 7 leaves the screen unchanged.
                if (activity.mode == 2
                        || activity.mode == 9
                        || activity.mode == 11
                        || activity.mode == 12
                        || activity.mode == 6
                        || activity.mode == 13) {
                    activity.compareView.setVisibility(View.VISIBLE);
                    activity.compareButton.setImageResource(R.drawable.ic_edit_compare_pressed);
                } else if (activity.mode == 5) {
                    // The fragment's preview may not exist yet, so it is only hidden when present,
                    // while the icon still changes.
                    if (activity.effectFragment.previewView != null) {
                        activity.effectFragment.previewView.setVisibility(View.GONE);
                    }
                    activity.compareButton.setImageResource(R.drawable.ic_edit_compare_pressed);
                } else if (activity.mode == 7) {
                    if (activity.adjustFragment.previewView != null) {
                        activity.adjustFragment.previewView.setVisibility(View.GONE);
                    }
                    activity.compareButton.setImageResource(R.drawable.ic_edit_compare_pressed);
                }
                break;
            }
            // Reverses exactly what ACTION_DOWN did for the same mode, so the mode should not
            // change while the finger is down.
            case MotionEvent.ACTION_UP: {
                if (activity.mode == 2
                        || activity.mode == 9
                        || activity.mode == 11
                        || activity.mode == 12
                        || activity.mode == 6
                        || activity.mode == 13) {
                    activity.compareView.setVisibility(View.GONE);
                    activity.compareButton.setImageResource(R.drawable.ic_edit_compare);
                } else if (activity.mode == 5) {
                    if (activity.effectFragment.previewView != null) {
                        activity.effectFragment.previewView.setVisibility(View.VISIBLE);
                    }
                    activity.compareButton.setImageResource(R.drawable.ic_edit_compare);
                } else if (activity.mode == 7) {
                    if (activity.adjustFragment.previewView != null) {
                        activity.adjustFragment.previewView.setVisibility(View.VISIBLE);
                    }
                    activity.compareButton.setImageResource(R.drawable.ic_edit_compare);
                }
                break;
            }
            default:
                break;
        }
        // Returning true for every event keeps the gesture with this view, which is what makes the
        // later ACTION_UP arrive here.
        return true;
    }
}
