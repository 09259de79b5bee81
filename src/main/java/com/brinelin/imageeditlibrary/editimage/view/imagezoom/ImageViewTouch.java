/*
 * Fits its drawable centred in the view and layers a pinch zoom on top of that fit. displayMatrix
 * is rebuilt from the fit plus zoomMatrix whenever the frame changes or a scale gesture arrives.
 * Every touch goes to the gesture detector, and the total scale is clamped to 1..4 before the
 * listener hears it.
 */
package com.brinelin.imageeditlibrary.editimage.view.imagezoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that fits its image and lets the user zoom it with two fingers (1x to 4x); each new scale goes to
 * its OnZoomListener.
 */
public class ImageViewTouch extends ImageView {

    public interface OnZoomListener {
        void onZoom(float scale);
    }

    private static final float MAX_SCALE = 4F;
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private OnZoomListener zoomListener;
    /**
     * The total zoom so far. Each gesture step turns it into a relative factor for zoomMatrix.
     */
    private float scale = 1F;

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    public void setOnZoomListener(OnZoomListener listener) {
        zoomListener = listener;
    }

    @Override
    protected boolean setFrame(int left, int top, int right, int bottom) {
        boolean changed = super.setFrame(left, top, right, bottom);
        // Recomputed after layout because the fit depends on the view's new width and height.
        updateMatrix();
        return changed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scaleDetector.onTouchEvent(event);
    }

    private void updateMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        displayMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        // postConcat applies the zoom after the fit, so the gesture's focus point is in view
        // coordinates.
        displayMatrix.postConcat(zoomMatrix);
        setImageMatrix(displayMatrix);
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Example: at scale 3 with a factor of 1.5, the product 4.5 is clamped to 4, so
            // zoomMatrix is scaled by 4/3 around the fingers.
            float next = Math.max(1F, Math.min(scale * detector.getScaleFactor(), MAX_SCALE));
            zoomMatrix.postScale(next / scale, next / scale, detector.getFocusX(), detector.getFocusY());
            scale = next;
            updateMatrix();
            if (zoomListener != null) {
                zoomListener.onZoom(scale);
            }
            return true;
        }
    }
}
