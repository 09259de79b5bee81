/*
 * Draws an orange 270-degree arc; while spinning, each draw advances the arc's start angle and
 * requests the next frame, so start() begins the loop and stop() ends it by clearing the flag.
 */
package com.camera.function.main.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A spinner: an arc that turns while started. start() shows it, stop() hides it.
 */
public class RotateLoading extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean spinning;
    private int angle;

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FF9800"));
        paint.setStyle(Paint.Style.STROKE);
        // Six density-independent pixels, converted to screen pixels.
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void start() {
        spinning = true;
        setVisibility(View.VISIBLE);
        // The first draw starts the self-repeating redraw loop.
        invalidate();
    }

    public void stop() {
        spinning = false;
        setVisibility(View.GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the bounds, so the inset keeps its outer half inside the view.
        float inset = paint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, angle, 270, false, paint);
        if (spinning) {
            // The angle stays in 0 to 350, so 350 wraps to 0.
            angle = (angle + 10) % 360;
            postInvalidateOnAnimation();
        }
    }
}
