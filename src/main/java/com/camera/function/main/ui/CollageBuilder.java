/*
 * Collects camera frames one at a time and, once the current layout's count is reached, crops them
 * into a single square collage, saves it to a new media file and builds a 100-pixel-wide
 * thumbnail. setLayout picks the layout and the shot count, which starts at 0, so it has to run
 * before frames are useful. Frames come either from a direct addBitmap call or from startTimer,
 * whose task captures and filters a frame on the renderer thread and passes it to addBitmap. Both
 * paths share the bitmaps list and the timer state, and clear() empties the list and stops any
 * timed run.
 */
package com.camera.function.main.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.v4.content.LocalBroadcastManager;

import com.camera.function.main.core.SaveCallback;
import com.camera.function.main.ui.module.CollageIndicatorView;
import com.camera.function.main.util.BitmapUtil;
import com.camera.function.main.util.FileNames;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class CollageBuilder {
	/**
	 * Layout code set by setLayout: 1 is two strips side by side, 2 two stacked strips, 3 a 2x2
	 * grid, 4 and 5 the three-strip versions, 6 a 3x3 grid; any other value composes nothing.
	 */
	int layout = 0;
	CameraMainActivity activity;
	CollageIndicatorView indicator;
	TimerTask timerTask;
	/**
	 * Number of frames that completes a collage; stays 0 until setLayout receives a code from 1 to
	 * 6.
	 */
	private int imageLimit = 0;
	/**
	 * Set to 1 by startTimer and to 0 by stopTimer; volatile so a change made on one thread is
	 * seen by addBitmap running on another.
	 */
	private volatile int running = 0;
	private final Timer timer = new Timer();
	/**
	 * Target of the most recent collage save, read by the save callback to open the saved picture.
	 */
	File outputFile = null;

    /**
     * Frames of the collage in progress, in shot order; every composer places them left to right,
     * then top to bottom.
     */
    final List<Bitmap> bitmaps = new ArrayList<>();

    /**
     * Places two frames side by side in an H x H square, cutting from each a full-height strip H/2
     * wide centred horizontally; all sizes come from the first frame. For 1920x1080 the strip is
     * 540 wide, cut from x = (1920 - 540) / 2 = 690, and drawn at x = 0 and 540.
     */
    private static Bitmap compose2Horizontal(List<Bitmap> bitmapList) {
        int width = bitmapList.get(0).getWidth();
        int height = bitmapList.get(0).getHeight();

        Bitmap result = Bitmap.createBitmap(height, height, Bitmap.Config.ARGB_8888);
        Bitmap tempBmp01 = bitmapList.get(0);
        Bitmap tempBmp02 = bitmapList.get(1);

        Bitmap bmp01 = Bitmap.createBitmap(tempBmp01, (width - height / 2) / 2, 0, height / 2, height);
        Bitmap bmp02 = Bitmap.createBitmap(tempBmp02, (width - height / 2) / 2, 0, height / 2, height);

        Canvas canvas = new Canvas(result);

        Paint paint = new Paint();
        canvas.drawBitmap(bmp01, 0, 0, paint);
        canvas.drawBitmap(bmp02, height / 2, 0, paint);

        // Only the cropped strips are recycled; the source frames stay in the list until clear()
        // drops them.
        bmp01.recycle();
        bmp02.recycle();

        return result;

    }

    /**
     * Stacks two frames in a W x W square, cutting a full-width band W/2 tall centred vertically;
     * for 1080x1920 the band is 540 tall, cut from y = 690, and drawn at y = 0 and 540.
     */
    private static Bitmap compose2Vertical(List<Bitmap> bitmapList) {
        int width = bitmapList.get(0).getWidth();
        int height = bitmapList.get(0).getHeight();

        Bitmap result = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Bitmap tempBmp01 = bitmapList.get(0);
        Bitmap tempBmp02 = bitmapList.get(1);

        Bitmap bmp01 = Bitmap.createBitmap(tempBmp01, 0, (height - width / 2) / 2, width, width / 2);
        Bitmap bmp02 = Bitmap.createBitmap(tempBmp02, 0, (height - width / 2) / 2, width, width / 2);

        Canvas canvas = new Canvas(result);

        Paint paint = new Paint();
        canvas.drawBitmap(bmp01, 0, 0, paint);
        canvas.drawBitmap(bmp02, 0, width / 2, paint);

        bmp01.recycle();
        bmp02.recycle();

        return result;

    }

    /**
     * Builds a 2x2 grid of W x W squares cut from each frame's vertical centre; a 1080x1920 frame
     * is cut from y = (1920 - 1080) / 2 = 420 and the result is 2160x2160.
     */
    private static Bitmap compose4Grid(List<Bitmap> bitmapList) {
        int width = bitmapList.get(0).getWidth();
        int height = bitmapList.get(0).getHeight();

        Bitmap result = Bitmap.createBitmap(2 * width, 2 * width, Bitmap.Config.ARGB_8888);
        Bitmap tempBmp01 = bitmapList.get(0);
        Bitmap tempBmp02 = bitmapList.get(1);
        Bitmap tempBmp03 = bitmapList.get(2);
        Bitmap tempBmp04 = bitmapList.get(3);

        Bitmap bmp01 = Bitmap.createBitmap(tempBmp01, 0, (height - width) / 2, width, width);
        Bitmap bmp02 = Bitmap.createBitmap(tempBmp02, 0, (height - width) / 2, width, width);
        Bitmap bmp03 = Bitmap.createBitmap(tempBmp03, 0, (height - width) / 2, width, width);
        Bitmap bmp04 = Bitmap.createBitmap(tempBmp04, 0, (height - width) / 2, width, width);


        Canvas canvas = new Canvas(result);

        Paint paint = new Paint();
        canvas.drawBitmap(bmp01, 0, 0, paint);
        canvas.drawBitmap(bmp02, width, 0, paint);
        canvas.drawBitmap(bmp03, 0, width, paint);
        canvas.drawBitmap(bmp04, width, width, paint);

        bmp01.recycle();
        bmp02.recycle();
        bmp03.recycle();
        bmp04.recycle();

        return result;

    }

    /**
     * Three full-height strips H/3 wide in an H x H square; for 1920x1080 each strip is 360 wide,
     * cut from x = 780, and drawn at x = 0, 360 and 720.
     */
    private static Bitmap compose3Horizontal(List<Bitmap> bitmapList) {
        int width = bitmapList.get(0).getWidth();
        int height = bitmapList.get(0).getHeight();

        Bitmap result = Bitmap.createBitmap(height, height, Bitmap.Config.ARGB_8888);
        Bitmap tempBmp01 = bitmapList.get(0);
        Bitmap tempBmp02 = bitmapList.get(1);
        Bitmap tempBmp03 = bitmapList.get(2);

        Bitmap bmp01 = Bitmap.createBitmap(tempBmp01, (width - height / 3) / 2, 0, height / 3, height);
        Bitmap bmp02 = Bitmap.createBitmap(tempBmp02, (width - height / 3) / 2, 0, height / 3, height);
        Bitmap bmp03 = Bitmap.createBitmap(tempBmp03, (width - height / 3) / 2, 0, height / 3, height);

        Canvas canvas = new Canvas(result);

        Paint paint = new Paint();
        canvas.drawBitmap(bmp01, 0, 0, paint);
        canvas.drawBitmap(bmp02, height / 3, 0, paint);
        canvas.drawBitmap(bmp03, 2 * height / 3, 0, paint);

        bmp01.recycle();
        bmp02.recycle();
        bmp03.recycle();

        return result;

    }

    /**
     * Three full-width bands W/3 tall in a W x W square; for 1080x1920 each band is 360 tall, cut
     * from y = 780, and drawn at y = 0, 360 and 720.
     */
    private static Bitmap compose3Vertical(List<Bitmap> bitmapList) {
        int width = bitmapList.get(0).getWidth();
        int height = bitmapList.get(0).getHeight();

        Bitmap result = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Bitmap tempBmp01 = bitmapList.get(0);
        Bitmap tempBmp02 = bitmapList.get(1);
        Bitmap tempBmp03 = bitmapList.get(2);

        Bitmap bmp01 = Bitmap.createBitmap(tempBmp01, 0, (height - width / 3) / 2, width, width / 3);
        Bitmap bmp02 = Bitmap.createBitmap(tempBmp02, 0, (height - width / 3) / 2, width, width / 3);
        Bitmap bmp03 = Bitmap.createBitmap(tempBmp03, 0, (height - width / 3) / 2, width, width / 3);

        Canvas canvas = new Canvas(result);

        Paint paint = new Paint();
        canvas.drawBitmap(bmp01, 0, 0, paint);
        canvas.drawBitmap(bmp02, 0, width / 3, paint);
        canvas.drawBitmap(bmp03, 0, 2 * width / 3, paint);

        bmp01.recycle();
        bmp02.recycle();
        bmp03.recycle();

        return result;

    }

    /**
     * 3x3 grid of centred W x W squares, filled row by row; a 1080-wide frame gives a 3240x3240
     * result.
     */
    private static Bitmap compose9Grid(List<Bitmap> bitmapList) {
        int width = bitmapList.get(0).getWidth();
        int height = bitmapList.get(0).getHeight();

        Bitmap result = Bitmap.createBitmap(3 * width, 3 * width, Bitmap.Config.ARGB_8888);
        Bitmap tempBmp01 = bitmapList.get(0);
        Bitmap tempBmp02 = bitmapList.get(1);
        Bitmap tempBmp03 = bitmapList.get(2);
        Bitmap tempBmp04 = bitmapList.get(3);
        Bitmap tempBmp05 = bitmapList.get(4);
        Bitmap tempBmp06 = bitmapList.get(5);
        Bitmap tempBmp07 = bitmapList.get(6);
        Bitmap tempBmp08 = bitmapList.get(7);
        Bitmap tempBmp09 = bitmapList.get(8);

        Bitmap bmp01 = Bitmap.createBitmap(tempBmp01, 0, (height - width) / 2, width, width);
        Bitmap bmp02 = Bitmap.createBitmap(tempBmp02, 0, (height - width) / 2, width, width);
        Bitmap bmp03 = Bitmap.createBitmap(tempBmp03, 0, (height - width) / 2, width, width);
        Bitmap bmp04 = Bitmap.createBitmap(tempBmp04, 0, (height - width) / 2, width, width);
        Bitmap bmp05 = Bitmap.createBitmap(tempBmp05, 0, (height - width) / 2, width, width);
        Bitmap bmp06 = Bitmap.createBitmap(tempBmp06, 0, (height - width) / 2, width, width);
        Bitmap bmp07 = Bitmap.createBitmap(tempBmp07, 0, (height - width) / 2, width, width);
        Bitmap bmp08 = Bitmap.createBitmap(tempBmp08, 0, (height - width) / 2, width, width);
        Bitmap bmp09 = Bitmap.createBitmap(tempBmp09, 0, (height - width) / 2, width, width);

        Canvas canvas = new Canvas(result);

        Paint paint = new Paint();
        canvas.drawBitmap(bmp01, 0, 0, paint);
        canvas.drawBitmap(bmp02, width, 0, paint);
        canvas.drawBitmap(bmp03, 2 * width, 0, paint);
        canvas.drawBitmap(bmp04, 0, width, paint);
        canvas.drawBitmap(bmp05, width, width, paint);
        canvas.drawBitmap(bmp06, 2 * width, width, paint);
        canvas.drawBitmap(bmp07, 0, 2 * width, paint);
        canvas.drawBitmap(bmp08, width, 2 * width, paint);
        canvas.drawBitmap(bmp09, 2 * width, 2 * width, paint);

        bmp01.recycle();
        bmp02.recycle();
        bmp03.recycle();
        bmp04.recycle();
        bmp05.recycle();
        bmp06.recycle();
        bmp07.recycle();
        bmp08.recycle();
        bmp09.recycle();

        return result;

    }


	public CollageBuilder(CameraMainActivity activity, CollageIndicatorView indicator) {
		this.activity = activity;
		this.indicator = indicator;
	}

	/**
	 * Stores one frame and, when it completes the collage, composes and saves the result. With a
	 * limit of 4 the first three calls only store and update the indicator, and the fourth takes
	 * the second branch. With layout 0 the limit is 0, so each frame goes straight to the second
	 * branch, no composer matches and clear() drops it.
	 */
	public final void addBitmap(final Bitmap bitmap) {
		
		if (bitmaps.size() < imageLimit - 1) {
			bitmaps.add(bitmap);
			// The indicator is a view, so its count is posted to the UI thread; frames from
			// startTimer arrive on the renderer thread.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					indicator.setShotCount(bitmaps.size());
				}
			});
			return;

		} else if (bitmaps.size() >= imageLimit - 1) {
            // last image of the collage: compose, save and show it
            if (isRunning()) {
                // Stops a timed run before the last frame is added, so no further capture lands in
                // a collage that is about to be cleared.
                stopTimer();
            }
            bitmaps.add(bitmap);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    indicator.setShotCount(0);
                }
            });

            Bitmap composed = null;
            if (layout == 1) {
                composed = compose2Horizontal(bitmaps);
            } else if (layout == 2) {
                composed = compose2Vertical(bitmaps);
            } else if (layout == 3) {
                composed = compose4Grid(bitmaps);
            } else if (layout == 4) {
                composed = compose3Horizontal(bitmaps);
            } else if (layout == 5) {
                composed = compose3Vertical(bitmaps);
            } else if (layout == 6) {
                composed = compose9Grid(bitmaps);
            }
            // The composed bitmap no longer needs the sources, so the list is emptied before
            // saving and the next frame starts a new collage.
            clear();
            if (composed != null) {
                // If no output file can be created the collage is dropped unsaved; its frames were
                // already cleared.
                try {
                    outputFile = activity.mediaSaver.createOutput(FileNames.generateFileName());
                } catch (IOException e) {
                    return;
                } catch (Exception ex) {
                    return;
                }
                SaveCallback cb = new SaveCallback() {
                    @Override
                    public void onSaveComplete(Exception exception) {
                        // Only a successful save opens the picture; without an activity reference
                        // a local broadcast is sent instead.
                        if(exception == null){
                            if(activity !=null){
                                activity.openSavedPicture(outputFile.getAbsolutePath());
                            } else {
                                LocalBroadcastManager.getInstance(CameraApplication.getAppContext()).sendBroadcast(new Intent("show_review_picture"));
                            }
                        }
                    }
                };
           
                BitmapUtil.saveBitmap(composed, outputFile.getAbsolutePath(), cb);
                activity.cameraSession.mediaSaver.scanFile(outputFile);
                // Makes the thumbnail 100 pixels wide with the same aspect ratio: a 2160x2160
                // collage gives 100 / 2160 ≈ 0.046 and a 100x100 thumbnail.
                float dw = 100f / composed.getWidth();
                float scale = dw;
                Matrix scaleMatrix = new Matrix();
                scaleMatrix.postScale(scale, scale);
                activity.cameraBusy = true;
                Bitmap thumbnail = Bitmap.createBitmap(composed, 0, 0, composed.getWidth(), composed.getHeight(), scaleMatrix, true);
                activity.cameraSession.mediaSaver.saveThumbnail(outputFile.getAbsolutePath(), thumbnail);
                activity.setGalleryLoading(false);
            }
		}
	}


	/**
	 * Repeating the current code does nothing, so frames already taken survive; a real change
	 * discards them. Codes outside 1 to 6 keep the previous limit.
	 */
	public final void setLayout(int newLayout) {
        if (layout != newLayout) {
            layout = newLayout;
            clear();
            if(layout == 1){
                imageLimit = 2;
            } else if(layout == 2){
                imageLimit = 2;
            } else if(layout == 3){
                imageLimit = 4;
            } else if(layout == 4){
                imageLimit = 3;
            } else if(layout == 5){
                imageLimit = 3;
            } else if(layout == 6){
                imageLimit = 9;
            }
            
            indicator.setCollageLayout(newLayout);
        }
	}

	/**
	 * Drops the stored frames without recycling them and stops a timed run, so a collage in
	 * progress restarts from zero.
	 */
	public final void clear() {
		bitmaps.clear();
		if (isRunning()) {
			stopTimer();
		}
	}

	/**
	 * With a positive delay, captures one frame every delay milliseconds, the first after one
	 * delay; otherwise captures a single frame at once. Each capture runs on the renderer thread
	 * and passes the filtered frame to addBitmap.
	 */
	public final void startTimer(final long delay) {
		running = 1;
		TimerTask captureTask = new TimerTask() {
			@Override
			public void run() {
				activity.glRender.runOnRenderThread(new Runnable() {
					@Override
					public void run() {
						final Bitmap bitmap;
                        activity.glRender.isFocusing();
                        bitmap = activity.glRender.captureFrame();
                        Bitmap tmpBitmap = activity.glRender.applyFilter(bitmap);
						// timerTask is null after stopTimer, so a capture already queued on the
						// renderer thread when the run stopped is dropped.
						if (timerTask != null) {
							if (delay>0) {
								// The flash is shown only for timed runs, and any failure in it is
								// ignored so the frame is still added.
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										try {
											activity.showCaptureFlash();
										} catch (Exception e) {

										}
									}
								});
							}
							addBitmap(tmpBitmap);
						}
					}
				});
			}
		};
		if (delay > 0) {
			timer.schedule(timerTask = captureTask, delay, delay);
		} else {
			// A manual collage takes one frame a shot.
			timer.schedule(timerTask = captureTask, 0);
		}
	}

	/**
	 * Cancelling prevents further runs of the task; nulling timerTask is what makes an
	 * already-queued capture skip addBitmap.
	 */
	private void stopTimer() {
		if (isRunning()) {
			if (timerTask != null) {
				timerTask.cancel();
				timerTask = null;
			}
			running = 0;
		}
	}

	private boolean isRunning() {
		return running == 1;
	}
}
