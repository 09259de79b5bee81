/*
 * Draws the camera preview's focus and face overlays onto a Canvas: a ring that follows the
 * renderer's focus state, a short centred ring animation started by setFocusActive, and frames
 * around detected faces. The three drawing methods share one Paint, each setting colour and stroke
 * style before drawing and returning it to FILL afterwards. When focus is locked, drawFocusRing
 * also stores the ring's bounds in static fields of CameraMainActivity and posts a delayed
 * Runnable that zeroes them.
 */
package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Pair;

import com.camera.function.main.controller.EffectController;
import com.camera.function.main.glessential.CameraRenderer;
import com.goodcam.filter.aiface.R;

public final class FocusOverlay {
	public CameraMainActivity activity;
	public Paint paint;
	public Bitmap smileBitmap;
	public SharedPreferences prefs;
	private Bitmap faceRectBitmap;
	private final RectF tmpRect = new RectF();
	private Rect faceRect = new Rect();
	public long focusDuration = 10000L;
	public long focusDelay = 0L;
	private boolean focusActive;
	private long focusStartTime;
    /**
     * Built with the no-argument constructor, so the delayed reset runs on the looper of the
     * thread that created this overlay.
     */
    private Handler handler = new Handler();

	public FocusOverlay(CameraMainActivity activity) {
		this.activity = activity;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);		
		smileBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_smile);
		faceRectBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.face_detection_rect);
		faceRect = new Rect(0, 0, faceRectBitmap.getWidth(), faceRectBitmap.getHeight());
		prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		focusBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_focus_take_pic);
	}

	/**
	 * Starts the fade only when it is not already running, so repeated calls do not restart its
	 * clock.
	 */
	public void setFocusActive(boolean active) {
		if (active && !focusActive) {
			focusActive = true;
			focusStartTime = System.currentTimeMillis();
		}
	}

	public void resetFocus() {
		focusActive = false;
		focusStartTime = 0;
	}
    private Bitmap focusBitmap;
    private Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            CameraMainActivity.shootIconLeft = 0;
            CameraMainActivity.shootIconTop = 0;
            CameraMainActivity.shootIconRight = 0;
            CameraMainActivity.shootIconBottom = 0;
        }
    };
	/**
	 * Draws nothing while a save is in progress, when the renderer is neither focusing, locked nor
	 * failed, or before any focus time has elapsed.
	 */
	public final void drawFocusRing(Canvas canvas) {
		final float density = activity.getResources().getDisplayMetrics().density;
		int x = -1;
		int y = -1;
		final CameraRenderer cameraSession = activity.cameraSession;
		final long elapsed = cameraSession.focusElapsed();
		if (cameraSession.mediaSaver.saving) {
			return;
		}
        final boolean mayDraw = cameraSession.isFocusing()
				|| cameraSession.isFocusLocked()
				|| cameraSession.isFocusFailed();

		if (!mayDraw || elapsed <= 0) {
			return;
		}

		final float defaultSize = 40.0f * density + 0.5f;
		final float largeSize = 45.0f * density + 0.5f;
		float radius = defaultSize;
		final int duration = 500;
		if (elapsed > 0) {
			// shrink from the large size to the default size
			final float t = (float) elapsed / duration;
			final float r = t * 2 > 1 ? 1 : t * 2;
			radius = radius * r + largeSize * (1 - r);
		}

		if (cameraSession.isFocusLocked()) {
			paint.setColor(activity.getResources().getColor(androidx.appcompat.R.dimen.hint_alpha_material_light));
		} else if (cameraSession.isFocusFailed()) {
			paint.setColor(activity.getResources().getColor(androidx.appcompat.R.dimen.hint_alpha_material_dark));
		} else {
			paint.setColor(Color.WHITE);
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);

		// Centred on the focus point when one was set, otherwise on the canvas centre.
		if (cameraSession.hasFocusPoint) {
			final Pair<Integer, Integer> point = cameraSession.focusPoint();
			x = point.first;
			y = point.second;
		} else {
			x = canvas.getWidth() / 2;
			y = canvas.getHeight() / 2;
		}

		int border = 10;
		canvas.save();
		// Clips to a square 10 px wider than the ring on each side so the stroke is not cut off.
		canvas.clipRect(x - radius - border, y - radius - border, x + radius + border, y + radius + border);
		canvas.drawCircle(x, y, radius, paint);
		canvas.restore();
        boolean focusLocked = cameraSession.isFocusLocked();
        boolean focusShootOn = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getAppContext()).getBoolean("preference_photo_focus_shoot", true);
        // The icon needs a locked focus, photo mode and the focus-shoot preference (default true),
        // and is inset 20 dp from the ring on every side.
        if(focusLocked && !activity.isVideoShutter  && focusShootOn){

                int extra = com.blankj.utilcode.util.SizeUtils.dp2px(20.0f);
                canvas.drawBitmap(focusBitmap, null, new RectF(x - radius + extra, y - radius + extra, x + radius - extra, y + radius - extra), paint);
                // remember the bounds of the drawn ring; cleared again by resetRunnable
                CameraMainActivity.shootIconLeft = x - radius - border;
                CameraMainActivity.shootIconTop = y - radius - border;
                CameraMainActivity.shootIconRight = x + radius + border;
                CameraMainActivity.shootIconBottom = y + radius + border;
        }
		paint.setStyle(Paint.Style.FILL);
        // Each locked draw posts another reset, 3100 ms later with focus-shoot on in photo mode
        // and 1100 ms later otherwise.
        if (focusLocked) {
            long delay = 0;
            if (PreferenceManager.getDefaultSharedPreferences(CameraApplication.getAppContext()).getBoolean(
                    "preference_photo_focus_shoot", true) && !activity.isVideoShutter) {
                delay = 3100;
            } else {
                delay = 1100;
            }
            handler.postDelayed(resetRunnable, delay);
        }
	}

	/**
	 * Skipped in tilt-shift and food modes; draws only while focusActive and an effect controller
	 * exist, always at the canvas centre.
	 */
	public final void drawFocusFade(Canvas canvas) {
		if (activity.isTiltShiftOn() || activity.isFoodModeOn()) {
			return;
		}
		final EffectController effectController = activity.cameraSession.effectController;
		final float density = activity.getResources().getDisplayMetrics().density;
		if (effectController != null && focusActive) {
			final long elapsed = System.currentTimeMillis() - focusStartTime;
			// After 700 ms the animation ends and clears focusActive, so a later setFocusActive
			// can start it again.
			if (elapsed > 700) {
				focusActive = false;
				return;
			}
			final float x = canvas.getWidth() / 2.0f;
			final float y = canvas.getHeight() / 2.0f;
			final float defaultSize = 40.0f * density + 0.5f;
			final float largeSize = 45.0f * density + 0.5f;
			final int duration = 500;
			final float t = (float) elapsed / duration;
			final float r = t * 2 > 1 ? 1 : t * 2;
			final float radius = defaultSize * r + largeSize * (1 - r);
			// White up to 500 ms, then the other colour for the last 200 ms.
			if (elapsed <= duration) {
				paint.setColor(Color.WHITE);
			} else {
				paint.setColor(activity.getResources().getColor(androidx.appcompat.R.dimen.hint_alpha_material_light));
			}
			int border = 10;
			paint.setStrokeWidth(2);
			paint.setStyle(Paint.Style.STROKE);
			canvas.save();
			canvas.clipRect(x - radius - border, y - radius - border, x + radius + border, y + radius + border);
			canvas.drawCircle(x, y, radius, paint);
			canvas.restore();
			paint.setStyle(Paint.Style.FILL);
		}
	}

	/**
	 * Outlines each face with confidence of at least 50, and skips all faces while an effect is
	 * applied.
	 */
	public final void drawFaces(Canvas canvas) {
		final CameraRenderer cameraSession = activity.cameraSession;
		final EffectController.FaceRect faces[] = CameraRenderer.faces;
		if (faces != null && !activity.effectApplied) {
			paint.setColor(activity.getResources().getColor(R.color.primary_color));
			paint.setStyle(Paint.Style.STROKE);
			
			for (EffectController.FaceRect face : faces) {
				// A failure on one face is ignored so the remaining faces are still drawn.
				try {
                    if(face.confidence>=50){
                        tmpRect.set(face.bounds);
                        // The matrix is refreshed before each face, the bounds are mapped through
                        // it, and the whole frame bitmap is stretched to the mapped rectangle.
                        cameraSession.updateFaceMatrix();
                        cameraSession.faceMatrix.mapRect(tmpRect);
                        canvas.save();
                        canvas.clipRect(tmpRect);
                        canvas.drawBitmap(faceRectBitmap, faceRect, tmpRect, paint);
                        canvas.restore();
                    }
				} catch (Exception e) {
				}
			}
			paint.setStyle(Paint.Style.FILL);
		}
	}
}
