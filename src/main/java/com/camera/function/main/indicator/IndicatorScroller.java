package com.camera.function.main.indicator;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

/**
 * The row of mode names under the indicator (its one child holds one name per mode, 0 to 6). A tap on a name
 * picks that mode; a drag picks the name that comes to rest under the centre, and then the scroll has settled.
 */
public class IndicatorScroller extends HorizontalScrollView {
    /** The scroll of the names came to rest. */
    public interface OnScrollSettledListener {
        void onScrollSettled();
    }

    /** A mode was picked, by a tap on its name (tapped) or by a drag that came to rest on it. */
    public interface OnModePickedListener {
        void onModePicked(int mode, boolean tapped);
    }

    private OnScrollSettledListener settledListener;
    private OnModePickedListener pickedListener;
    private int lastScrollX = -1;
    private boolean placed;
    private final Runnable settleCheck = this::checkSettled;

    public IndicatorScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollSettledListener(OnScrollSettledListener listener) {
        settledListener = listener;
    }

    public void setOnModePickedListener(OnModePickedListener listener) {
        pickedListener = listener;
    }

    private ViewGroup names() {
        return (ViewGroup) getChildAt(0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < names().getChildCount(); i++) {
            final int mode = i;
            names().getChildAt(i).setOnClickListener(v -> {
                if (pickedListener != null) {
                    pickedListener.onModePicked(mode, true);
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The side paddings let the first and the last name come under the centre.
        int half = MeasureSpec.getSize(widthMeasureSpec) / 2;
        setPadding(half, 0, half, 0);
        setClipToPadding(false);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!placed) {
            placed = true;
            showMode(IndicatorState.getState());
        }
    }

    private int scrollXOf(int mode) {
        TextView name = (TextView) names().getChildAt(mode);
        return name.getLeft() + name.getWidth() / 2;
    }

    /** Centres the name of a mode and marks it. */
    public void showMode(int mode) {
        scrollTo(scrollXOf(mode), 0);
        for (int i = 0; i < names().getChildCount(); i++) {
            ((TextView) names().getChildAt(i)).setTextColor(i == mode ? Color.YELLOW : Color.WHITE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            lastScrollX = -1;
            removeCallbacks(settleCheck);
            postDelayed(settleCheck, 50);
        }
        return handled;
    }

    /** Waits until a fling stops, then picks the name nearest the centre. */
    private void checkSettled() {
        if (getScrollX() != lastScrollX) {
            lastScrollX = getScrollX();
            postDelayed(settleCheck, 50);
            return;
        }
        int nearest = 0;
        for (int i = 1; i < names().getChildCount(); i++) {
            if (Math.abs(scrollXOf(i) - getScrollX()) < Math.abs(scrollXOf(nearest) - getScrollX())) {
                nearest = i;
            }
        }
        if (pickedListener != null) {
            pickedListener.onModePicked(nearest, false);
        }
        if (settledListener != null) {
            settledListener.onScrollSettled();
        }
    }
}
