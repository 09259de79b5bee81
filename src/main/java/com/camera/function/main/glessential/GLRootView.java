package com.camera.function.main.glessential;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.camera.function.main.ui.FocusOverlay;

/**
 * The preview: draws the centre of the renderer's last frame in the view's shape, with the focus ring and faces over
 * it, and passes its touches to the camera session; a page swipe scrolls it sideways.
 */
public class GLRootView extends FrameLayout {

    public interface OnScrollListener {
        void onScroll(int scrollX);
    }

    public CameraRenderer session;
    public FocusOverlay focusOverlay;
    private OnScrollListener scrollListener;
    private final Rect frameRect = new Rect();
    private final Paint gridPaint = new Paint();

    public GLRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        gridPaint.setColor(0x99ffffff);
        gridPaint.setStrokeWidth(2);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Bitmap frame = session == null ? null : session.renderer.captureFrame();
        if (frame != null) {
            frameRect.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(frame, CameraRenderer.centerCrop(frame, getWidth(), getHeight()), frameRect, null);
        }
        drawGrid(canvas);
        super.dispatchDraw(canvas);
        if (focusOverlay != null && session != null && session.effectController != null) {
            focusOverlay.drawFocusRing(canvas);
            focusOverlay.drawFocusFade(canvas);
            focusOverlay.drawFaces(canvas);
        }
    }

    /** The grid of the settings over the preview: 3x3 thirds, or square cells a third of the width wide. */
    private void drawGrid(Canvas canvas) {
        String grid = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("preference_grid", "preference_grid_none");
        if (grid.equals("preference_grid_none")) {
            return;
        }
        float cell = getWidth() / 3f, rowHeight = grid.equals("preference_grid_3x3") ? getHeight() / 3f : cell;
        for (float x = cell; x < getWidth() - 1; x += cell) {
            canvas.drawLine(x, 0, x, getHeight(), gridPaint);
        }
        for (float y = rowHeight; y < getHeight() - 1; y += rowHeight) {
            canvas.drawLine(0, y, getWidth(), y, gridPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (session == null) {
            return false;
        }
        session.onTouch(event);
        if (scrollListener != null) {
            scrollListener.onScroll(-session.pageScroll);
        }
        return true;
    }
}
