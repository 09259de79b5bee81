/*
 * Turns touches on the shutter image into one outcome per gesture, reported through four optional
 * listeners that the setters install. A press starts a long-press timer, and if it fires before
 * release, recording runs until release. An upward drag past the touch slop before then cancels
 * the timer and streams zoom levels until release. A release that neither zoomed nor recorded
 * shoots through performClick.
 */
package com.camera.function.main.ui.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * The shutter: a tap shoots, a long press records (or counts down) until release, a drag upwards zooms.
 */
public class TakePhotoButton extends ImageView {

    public interface OnShutterListener {
        void onShutter();
    }

    public interface OnPressStateListener {
        void onPress();
        void onRelease();
    }

    public interface OnRecordListener {
        void onRecordStart();
        void onRecordEnd();
    }

    public interface OnZoomListener {
        void onZoom(float zoomLevel);
        void onZoomEnd();
    }

    private OnShutterListener shutterListener;
    private OnPressStateListener pressStateListener;
    private OnRecordListener recordListener;
    private OnZoomListener zoomListener;
    private float downY;
    private boolean zooming;
    private boolean recording;
    /**
     * Runs after the long-press timeout unless removed first; setting recording makes later moves
     * skip zooming and makes the release end the recording instead of shooting.
     */
    private final Runnable longPress = () -> {
        recording = true;
        if (recordListener != null) {
            recordListener.onRecordStart();
        }
    };

    public TakePhotoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnShutterListener(OnShutterListener listener) {
        shutterListener = listener;
    }

    public void setOnPressStateListener(OnPressStateListener listener) {
        pressStateListener = listener;
    }

    public void setOnRecordListener(OnRecordListener listener) {
        recordListener = listener;
    }

    public void setOnZoomListener(OnZoomListener listener) {
        zoomListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                zooming = false;
                recording = false;
                if (pressStateListener != null) {
                    pressStateListener.onPress();
                }
                postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging up by the button's own height zooms to 2x.
                float drag = downY - event.getY();
                // Once zooming has started it continues for the rest of the gesture, even if the
                // finger drops back below its start point.
                if (!recording && (zooming || drag > ViewConfiguration.get(getContext()).getScaledTouchSlop())) {
                    zooming = true;
                    // Cancelling the pending long press here means a zoom gesture can never become
                    // a recording.
                    removeCallbacks(longPress);
                    if (zoomListener != null) {
                        // A negative drag is clamped to 0, so the level never drops below 1; on a
                        // 200-pixel button, a 100-pixel drag gives 1.5.
                        zoomListener.onZoom(1 + Math.max(drag, 0) / getHeight());
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Stops a quick tap from starting a recording after release.
                removeCallbacks(longPress);
                if (pressStateListener != null) {
                    pressStateListener.onRelease();
                }
                if (zooming) {
                    if (zoomListener != null) {
                        zoomListener.onZoomEnd();
                    }
                } else if (recording) {
                    if (recordListener != null) {
                        recordListener.onRecordEnd();
                    }
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                break;
            default:
                break;
        }
        // Consuming every event, the down included, keeps the moves and the release coming to this
        // view.
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (shutterListener != null) {
            shutterListener.onShutter();
        }
        return true;
    }
}
