/*
 * A floating shutter button that the user can drag over the preview or tap to shoot. onTouchEvent
 * tracks one gesture at a time through the downX, downY and dragged fields. Once a move passes the
 * touch slop, the view follows the finger through its translation. A release with no drag goes
 * through performClick, which calls the OnCaptureListener.
 */
package com.camera.function.main.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * A shutter that floats over the preview: it can be dragged anywhere, and a tap shoots.
 */
public class FloatingCameraButton extends ImageView {

    public interface OnCaptureListener {
        void onCapture();
    }

    private OnCaptureListener captureListener;
    private float downX, downY;
    private boolean dragged;

    public FloatingCameraButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCaptureListener(OnCaptureListener listener) {
        captureListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is stored minus the current translation, so later moves keep the
                // finger's grab offset instead of snapping the view to the finger.
                downX = event.getRawX() - getTranslationX();
                downY = event.getRawY() - getTranslationY();
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getRawX() - downX, y = event.getRawY() - downY;
                // Once dragged is set the slop test is skipped. For example, with translation 0,
                // down at raw x 100 and a move to 104, x is 4 and the distance is 4 pixels, so the
                // view stays put while that is within the slop.
                if (dragged || Math.hypot(x - getTranslationX(), y - getTranslationY())
                        > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragged = true;
                    setTranslationX(x);
                    setTranslationY(y);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Any drag in the gesture cancels the tap, so moving the button never fires the
                // shutter.
                if (!dragged) {
                    performClick();
                }
                break;
            default:
                break;
        }
        // Returning true for every action, DOWN included, keeps the rest of the gesture coming to
        // this view.
        return true;
    }

    @Override
    public boolean performClick() {
        // The base View click handling runs first. With no listener set, only that part happens.
        super.performClick();
        if (captureListener != null) {
            captureListener.onCapture();
        }
        return true;
    }
}
