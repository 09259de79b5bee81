package com.camera.function.main.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The mode indicator: shows an arrow at its right edge while a swipe goes to the next mode, at its left edge
 * while it goes to the previous one.
 */
public class IndicatorView extends View {
    /** A mode was chosen on the indicator (0 food ... 6 more): first its selection, then its change of mode. */
    public interface OnIndicatorListener {
        void onIndicatorSelected(int pos);
        void onIndicatorModeChanged(int mode);
    }

    private OnIndicatorListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean nextVisible;
    private boolean prevVisible;

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.YELLOW);
    }

    public void setOnIndicatorListener(OnIndicatorListener listener) {
        this.listener = listener;
    }

    /** A mode was chosen: the listener prepares the camera for it. */
    public void select(int mode) {
        if (listener != null) {
            listener.onIndicatorSelected(mode);
        }
    }

    /** The indicator now stands on a mode: the listener shows its controls. */
    public void changeMode(int mode) {
        if (listener != null) {
            listener.onIndicatorModeChanged(mode);
        }
    }

    public void setNextVisible(boolean visible) {
        nextVisible = visible;
        invalidate();
    }

    public void setPrevVisible(boolean visible) {
        prevVisible = visible;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), w = getWidth(), s = h / 2;
        Path arrow = new Path();
        if (nextVisible) {
            arrow.moveTo(w - s, h / 2 - s / 2);
            arrow.lineTo(w, h / 2);
            arrow.lineTo(w - s, h / 2 + s / 2);
        }
        if (prevVisible) {
            arrow.moveTo(s, h / 2 - s / 2);
            arrow.lineTo(0, h / 2);
            arrow.lineTo(s, h / 2 + s / 2);
        }
        canvas.drawPath(arrow, paint);
    }
}
