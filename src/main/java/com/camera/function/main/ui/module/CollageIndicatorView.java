package com.camera.function.main.ui.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The cells of the chosen collage layout (1: two side by side, 2: two stacked, 3: 2x2, 4: three side by side,
 * 5: three stacked, 6: 3x3), the ones already shot filled.
 */
public class CollageIndicatorView extends View {
    private static final int[] COLUMNS = {1, 2, 1, 2, 3, 1, 3}, ROWS = {1, 1, 2, 2, 1, 3, 3};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    int collageLayout;
    int shotCount;

    public CollageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(2);
    }

    public void setCollageLayout(int layout) {
        collageLayout = layout;
        shotCount = 0;
        invalidate();
    }

    /** The number of frames shot so far. */
    public void setShotCount(int shot) {
        shotCount = shot;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = (float) getWidth() / COLUMNS[collageLayout], h = (float) getHeight() / ROWS[collageLayout];
        for (int i = 0; i < COLUMNS[collageLayout] * ROWS[collageLayout]; i++) {
            float x = i % COLUMNS[collageLayout] * w, y = i / COLUMNS[collageLayout] * h;
            paint.setStyle(i < shotCount ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(i < shotCount ? Color.YELLOW : Color.WHITE);
            canvas.drawRect(x + 2, y + 2, x + w - 2, y + h - 2, paint);
        }
    }
}
