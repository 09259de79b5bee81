package com.camera.function.main.glessential;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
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
        void onScroll(int scrollY);
    }

    public CameraRenderer session;
    public FocusOverlay focusOverlay;
    private OnScrollListener scrollListener;
    private final Rect frameRect = new Rect();

    public GLRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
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
        super.dispatchDraw(canvas);
        if (focusOverlay != null && session != null && session.effectController != null) {
            focusOverlay.drawFocusRing(canvas);
            focusOverlay.drawFocusFade(canvas);
            focusOverlay.drawFaces(canvas);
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
