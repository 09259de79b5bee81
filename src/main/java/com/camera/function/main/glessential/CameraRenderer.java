package com.camera.function.main.glessential;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaActionSound;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.camera.function.main.controller.EffectController;
import com.camera.function.main.core.SaveCallback;
import com.camera.function.main.ui.SettingsFragment;
import com.camera.function.main.util.ActivityUtil;
import com.camera.function.main.recorder.DualRecorder;
import com.camera.function.main.util.BitmapUtil;
import com.camera.function.main.util.FileNames;
import com.goodcam.filter.aiface.R;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The camera session over android.hardware.Camera: opens a camera by facing, hands its preview frames to the
 * renderer, focuses, saves the photo as a JPEG and turns touches on the preview into taps and swipes.
 */
public class CameraRenderer implements Camera.PreviewCallback, Camera.AutoFocusCallback {

    public interface OnPreviewGestureListener {
        void onLevelUp();
        void onLevelDown();
        void onPageNextStart();
        void onPageNextEnd();
        void onPagePrevStart();
        void onPagePrevEnd();
    }

    public interface OnPreviewTouchListener {
        void onPreviewTouch(MotionEvent event);
        void onPreviewSwipe();
    }

    /** Files of the camera folder: the output file, the media scan, the thumbnail. */
    public static class MediaSaver {
        public boolean saving;
        public String lastPath;
        public ImageView thumbnailView;
        private final Context context;

        MediaSaver(Context context) {
            this.context = context;
        }

        public File createOutput(String name) throws IOException {
            File dir = new File(new ActivityUtil(context).getSaveLocation());
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            return new File(dir, name);
        }

        public void scanFile(File file) {
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        }

        public void saveThumbnail(String path, final Bitmap thumbnail) {
            lastPath = path;
            if (thumbnailView != null) {
                thumbnailView.post(() -> thumbnailView.setImageBitmap(thumbnail));
            }
        }
    }

    /** Closes the camera and opens it again on the side asked for (the switch button and gestures turn it). */
    public class CameraController {
        public boolean front;

        public void switchCamera() {
            close();
            open(front);
        }
    }

    private static final int FOCUS_NONE = 0, FOCUSING = 1, FOCUS_LOCKED = 2, FOCUS_FAILED = 3;
    public static boolean isLocked;
    public static EffectController.FaceRect[] faces;

    public EffectController effectController;
    public final GLRender renderer = new GLRender();
    public final MediaSaver mediaSaver;
    public final CameraController cameraController = new CameraController();
    public final Matrix previewMatrix = new Matrix();
    public final Matrix inverseMatrix = new Matrix();
    public final Matrix faceMatrix = new Matrix();
    public boolean focusAreaAccepted;
    public boolean hasFocusPoint;
    public boolean previewRunning;
    public int focusX;
    public int focusY;
    public int collageIndex;
    /** 2: the focus mode of pro mode is kept but not applied. */
    public int focusType;
    /** The preview ratio: "4x3", "1x1" or "fs" (full screen). */
    public String ratio = "4x3";
    /** How far a page swipe has dragged the preview (negative = to the left). */
    public int pageScroll;
    public Runnable onOpened;

    private final GLRootView rootView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private Camera camera;
    private SurfaceTexture texture;
    private int focusState;
    private long focusStartTime;
    private OnPreviewTouchListener touchListener;
    private OnPreviewGestureListener gestureListener;
    private float downX, downY;
    private int gesture;
    private boolean faceDetecting;

    public CameraRenderer(Context context, GLRootView rootView) {
        this.rootView = rootView;
        mediaSaver = new MediaSaver(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 2;
    }

    public void setOnPreviewTouchListener(OnPreviewTouchListener listener) {
        touchListener = listener;
    }

    public void setOnPreviewGestureListener(OnPreviewGestureListener listener) {
        gestureListener = listener;
    }

    /** Opens the first camera that faces the given side; false when the device has none. */
    public synchronized boolean open(boolean front) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if ((info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) == front) {
                camera = Camera.open(id);
                renderer.isFrontCamera = front;
                cameraController.front = front;
                readCapabilities(front);
                effectController = new EffectController(camera);
                camera.setPreviewCallback(this);
                camera.setFaceDetectionListener(this::onFaces);
                try {
                    texture = new SurfaceTexture(0);
                    camera.setPreviewTexture(texture);
                } catch (IOException e) {
                }
                startPreview();
                if (onOpened != null) {
                    mainHandler.post(onOpened);
                }
                return true;
            }
        }
        return false;
    }

    /** Picks the preview and picture sizes, and keeps what the camera supports for the settings screen. */
    private void readCapabilities(boolean front) {
        Camera.Parameters params = camera.getParameters();
        Camera.Size preview = SettingsFragment.chooseBestPreviewSize(params.getSupportedPreviewSizes());
        // The photo resolution of the settings for this camera; the largest size while none is stored.
        String quality = PreferenceManager.getDefaultSharedPreferences(mediaSaver.context)
                .getString(front ? "front_camera_resolution" : "rear_camera_resolution", "");
        List<Camera.Size> pictures = params.getSupportedPictureSizes();
        Camera.Size picture = quality.endsWith("_quality_low") ? SettingsFragment.findSmallestSizeAboveMin(pictures)
                : quality.endsWith("_quality_medium") ? SettingsFragment.chooseBestPreviewSize(pictures)
                : SettingsFragment.findLargestSize(pictures);
        if (preview != null) {
            params.setPreviewSize(preview.width, preview.height);
        }
        if (picture != null) {
            params.setPictureSize(picture.width, picture.height);
        }
        camera.setParameters(params);
        SettingsFragment.faceDetectionSupported = params.getMaxNumDetectedFaces() > 0;
        if (!front) {
            // Without a list of its own, the video sizes are the preview sizes.
            List<Camera.Size> videoSizes = params.getSupportedVideoSizes() != null
                    ? params.getSupportedVideoSizes() : params.getSupportedPreviewSizes();
            PreferenceManager.getDefaultSharedPreferences(mediaSaver.context).edit()
                    .putBoolean("is_support_4k_record", hasSize(videoSizes, 3840, 2160))
                    .putBoolean("is_support_preview_square_1440", hasSize(params.getSupportedPreviewSizes(), 1440, 1440))
                    .apply();
        }
    }

    private static boolean hasSize(List<Camera.Size> sizes, int width, int height) {
        for (Camera.Size size : sizes) {
            if (size.width == width && size.height == height) {
                return true;
            }
        }
        return false;
    }

    public synchronized void close() {
        if (camera != null) {
            stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
            effectController.isOpened = false;
            effectController = null;
        }
    }

    /** Starts the preview, and face detection with it when the settings turn it on and the camera has it. */
    public synchronized void startPreview() {
        if (camera != null) {
            camera.startPreview();
            previewRunning = true;
            faceDetecting = PreferenceManager.getDefaultSharedPreferences(mediaSaver.context).getBoolean("preference_face_detection", false)
                    && camera.getParameters().getMaxNumDetectedFaces() > 0;
            if (faceDetecting) {
                camera.startFaceDetection();
            }
        }
    }

    public synchronized void stopPreview() {
        if (camera != null) {
            if (faceDetecting) {
                camera.stopFaceDetection();
                faceDetecting = false;
                faces = null;
            }
            camera.stopPreview();
            previewRunning = false;
        }
    }

    /** Starts the preview again with the current parameters. */
    public synchronized void restartPreview() {
        stopPreview();
        focusState = FOCUS_NONE;
        hasFocusPoint = false;
        startPreview();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        Camera.Size size = cam.getParameters().getPreviewSize();
        if (data != null && data.length >= size.width * size.height * 3 / 2) {
            renderer.onPreviewFrame(data, size.width, size.height);
            rootView.postInvalidate();
        }
    }

    public boolean isFlashModeSupported(String flashMode) {
        return effectController != null && effectController.isFlashModeSupported(flashMode);
    }

    public void setCollageIndex(int index) {
        collageIndex = index;
    }

    /** Takes the preview ratio; true when the camera has a preview size of that shape itself. */
    public boolean applyRatio(String previewRatio) {
        ratio = previewRatio;
        if (effectController == null) {
            return false;
        }
        for (Camera.Size size : effectController.getParameters().getSupportedPreviewSizes()) {
            if (previewRatio.equals("fs") || (previewRatio.equals("1x1") ? size.width == size.height
                    : size.width * 3 == size.height * 4)) {
                return true;
            }
        }
        return false;
    }

    /** A focus mode of pro mode ("focus_mode_auto", ...), when the camera has it. */
    public void setFocus(String focusMode, boolean tapFocus, boolean store) {
        if (effectController != null) {
            effectController.setFocusMode(focusMode.substring(11));
        }
    }

    public void lockExposure() {
        if (effectController != null) {
            effectController.lockExposure();
        }
    }

    public float getZoom() {
        return effectController != null ? effectController.getZoom() : 1f;
    }

    /** Stops a running focus before a tap sets a new point. */
    public synchronized void prepareFocus() {
        if (camera != null && focusState == FOCUSING) {
            camera.cancelAutoFocus();
        }
        focusState = FOCUS_NONE;
    }

    /** Maps the camera's -1000..1000 area space onto the preview view, which shows each frame mirrored (front),
     *  turned a quarter turn (GLRender, as the display orientation on a phone) and scaled to cover the view with its
     *  centre (GLRootView). */
    public void updatePreviewMatrix() {
        previewMatrix.reset();
        previewMatrix.setScale(renderer.isFrontCamera ? -1 : 1, 1);
        previewMatrix.postRotate(90);
        Bitmap frame = renderer.captureFrame();
        float width = rootView.getWidth(), height = rootView.getHeight();
        if (frame != null) {
            Rect shown = centerCrop(frame, rootView.getWidth(), rootView.getHeight());
            width *= frame.getWidth() / (float) shown.width();
            height *= frame.getHeight() / (float) shown.height();
        }
        previewMatrix.postScale(width / 2000f, height / 2000f);
        previewMatrix.postTranslate(rootView.getWidth() / 2f, rootView.getHeight() / 2f);
    }

    /** Starts focusing on the accepted area. */
    public synchronized void startTapFocus() {
        hasFocusPoint = focusAreaAccepted;
        if (focusAreaAccepted && camera != null) {
            focusState = FOCUSING;
            focusStartTime = SystemClock.uptimeMillis();
            camera.autoFocus(this);
            rootView.postInvalidate();
        }
    }

    @Override
    public void onAutoFocus(boolean success, Camera cam) {
        focusState = success ? FOCUS_LOCKED : FOCUS_FAILED;
        rootView.postInvalidate();
    }

    /** Back to continuous focus after a tap point was not taken. */
    public synchronized void resumeContinuousFocus() {
        if (camera != null && effectController != null) {
            Camera.Parameters params = effectController.getParameters();
            if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(params);
            }
        }
        hasFocusPoint = false;
    }

    public long focusElapsed() {
        return focusState == FOCUS_NONE ? 0 : SystemClock.uptimeMillis() - focusStartTime;
    }

    public boolean isFocusing() {
        return focusState == FOCUSING;
    }

    public boolean isFocusLocked() {
        return focusState == FOCUS_LOCKED;
    }

    public boolean isFocusFailed() {
        return focusState == FOCUS_FAILED;
    }

    public Pair<Integer, Integer> focusPoint() {
        return new Pair<>(focusX, focusY);
    }

    /** The faces that the camera has found, for FocusOverlay's face boxes. */
    private void onFaces(Camera.Face[] found, Camera cam) {
        EffectController.FaceRect[] rects = new EffectController.FaceRect[found.length];
        for (int i = 0; i < found.length; i++) {
            rects[i] = new EffectController.FaceRect();
            rects[i].confidence = found[i].score;
            rects[i].bounds = found[i].rect;
        }
        faces = rects;
        rootView.postInvalidate();
    }

    public void updateFaceMatrix() {
        updatePreviewMatrix();
        faceMatrix.set(previewMatrix);
    }

    /** Saves the current frame, as the renderer shows it at the camera's picture size, as a JPEG in the camera folder. */
    public void takePicture(final SaveCallback callback) {
        Bitmap frame = renderer.captureFrame();
        if (frame == null || mediaSaver.saving) {
            return;
        }
        // The picture size that readCapabilities set, upright: the frame is a quarter turn from the camera's sizes.
        Camera.Size size = camera.getParameters().getPictureSize();
        frame = Bitmap.createScaledBitmap(frame, size.height, size.width, true);
        final File output;
        try {
            output = mediaSaver.createOutput(FileNames.generateFileName());
        } catch (IOException e) {
            callback.onSaveComplete(e);
            return;
        }
        mediaSaver.saving = true;
        if (PreferenceManager.getDefaultSharedPreferences(mediaSaver.context).getBoolean("preference_shutter_sound", false)) {
            new MediaActionSound().play(MediaActionSound.SHUTTER_CLICK);
        }
        final Bitmap photo = markPhoto(renderer.applyFilter(cropToRatio(frame)));
        BitmapUtil.saveBitmap(photo, output.getAbsolutePath(), exception -> {
            mediaSaver.saving = false;
            if (exception == null) {
                mediaSaver.scanFile(output);
                mediaSaver.saveThumbnail(output.getAbsolutePath(),
                        Bitmap.createScaledBitmap(photo, 100, Math.max(1, 100 * photo.getHeight() / photo.getWidth()), true));
            }
            callback.onSaveComplete(exception);
        });
    }

    /** The centre of the frame in the shape that the preview ratio shows: square, 3:4 upright, or the preview's. */
    private Bitmap cropToRatio(Bitmap frame) {
        Rect crop = ratio.equals("1x1") ? centerCrop(frame, 1, 1) : ratio.equals("4x3") ? centerCrop(frame, 3, 4)
                : centerCrop(frame, rootView.getWidth(), rootView.getHeight());
        return Bitmap.createBitmap(frame, crop.left, crop.top, crop.width(), crop.height());
    }

    /** The largest centred part of a frame in the shape width:height (the whole frame for no shape). */
    public static Rect centerCrop(Bitmap frame, int width, int height) {
        int w = frame.getWidth(), h = frame.getHeight();
        if (width <= 0 || height <= 0) {
            return new Rect(0, 0, w, h);
        }
        int cropWidth = Math.min(w, h * width / height), cropHeight = Math.min(h, w * height / width);
        return new Rect((w - cropWidth) / 2, (h - cropHeight) / 2, (w + cropWidth) / 2, (h + cropHeight) / 2);
    }

    /**
     * The settings' marks on a photo, after its frame is taken and before it is written: a front photo keeps the
     * preview's mirror image only when the mirror setting is on; then the date and time stamp (bottom right) and the
     * app's name as a watermark (bottom left).
     */
    private Bitmap markPhoto(Bitmap photo) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mediaSaver.context);
        if (renderer.isFrontCamera && !prefs.getBoolean("preference_f_camera_mirror", true)) {
            Matrix flip = new Matrix();
            flip.setScale(-1, 1);
            photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), flip, false);
        }
        Date now = new Date();
        String stamp = (stampText(prefs.getString("preference_stamp_dateformat", "preference_stamp_dateformat_none"), now)
                + " " + stampText(prefs.getString("preference_stamp_timeformat", "preference_stamp_timeformat_none"), now)).trim();
        boolean watermark = prefs.getBoolean("preference_photo_watermark", false);
        if (stamp.isEmpty() && !watermark) {
            return photo;
        }
        Bitmap marked = photo.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(marked);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(Math.max(marked.getWidth(), marked.getHeight()) / 30f);
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
        float margin = paint.getTextSize() / 2, baseline = marked.getHeight() - margin;
        if (!stamp.isEmpty()) {
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(stamp, marked.getWidth() - margin, baseline, paint);
        }
        if (watermark) {
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(mediaSaver.context.getString(R.string.app_name), margin, baseline, paint);
        }
        return marked;
    }

    /** A date or time format value of the settings as text; its "none" value (and an unknown one) gives none. */
    private String stampText(String format, Date now) {
        String pattern;
        switch (format) {
            case "preference_stamp_dateformat_default":
                return DateFormat.getDateFormat(mediaSaver.context).format(now);
            case "preference_stamp_timeformat_default":
                return DateFormat.getTimeFormat(mediaSaver.context).format(now);
            case "preference_stamp_dateformat_yyyymmdd":
                pattern = "yyyy/MM/dd";
                break;
            case "preference_stamp_dateformat_ddmmyyyy":
                pattern = "dd/MM/yyyy";
                break;
            case "preference_stamp_dateformat_mmddyyyy":
                pattern = "MM/dd/yyyy";
                break;
            case "preference_stamp_timeformat_12hour":
                pattern = "hh:mm:ss a";
                break;
            case "preference_stamp_timeformat_24hour":
                pattern = "HH:mm:ss";
                break;
            default:
                return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(now);
    }

    // ---- Video recording: the preview frames and the microphone into an MP4 of the camera folder

    /** When the running pause began, then how long it lasted; the sum of the pauses. */
    public long pauseTime, totalPausedTime;
    public String videoPath;
    public Runnable onVideoSaved;

    /**
     * Starts recording: the preview takes the smallest size that holds videoWidth x videoHeight, and the video is
     * the largest centre of the preview in that shape.
     */
    public synchronized boolean startRecording(int videoWidth, int videoHeight, boolean withAudio) {
        if (camera == null || renderer.dualRecorder != null) {
            return false;
        }
        Camera.Parameters params = camera.getParameters();
        Camera.Size best = null;
        for (Camera.Size size : params.getSupportedPreviewSizes()) {
            if (size.width >= videoWidth && size.height >= videoHeight
                    && (best == null || size.width * size.height < best.width * best.height)) {
                best = size;
            }
        }
        if (best != null && !best.equals(params.getPreviewSize())) {
            camera.stopPreview();
            params.setPreviewSize(best.width, best.height);
            camera.setParameters(params);
            camera.startPreview();
        }
        Camera.Size preview = camera.getParameters().getPreviewSize();
        int width = Math.min(videoWidth, preview.width), height = Math.min(videoHeight, preview.height);
        if (width * videoHeight > height * videoWidth) {
            width = height * videoWidth / videoHeight;
        } else {
            height = width * videoHeight / videoWidth;
        }
        try {
            File output = mediaSaver.createOutput("VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4");
            renderer.dualRecorder = new DualRecorder(output.getAbsolutePath(), width & ~1, height & ~1, withAudio);
            videoPath = output.getAbsolutePath();
            pauseTime = totalPausedTime = 0;
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /** Ends the recording and closes its file; onVideoSaved then runs on the main thread. */
    public void stopRecording() {
        DualRecorder recorder = renderer.dualRecorder;
        if (recorder != null) {
            renderer.pause();
            if (onVideoSaved != null) {
                mainHandler.post(onVideoSaved);
            }
        }
    }

    /** A tap, a vertical swipe (level up/down) or a horizontal swipe (next/previous page) on the preview. */
    public void onTouch(MotionEvent event) {
        // Screen coordinates: the preview itself moves during a page swipe.
        float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                gesture = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (gesture == 0 && Math.max(Math.abs(dx), Math.abs(dy)) > touchSlop) {
                    gesture = Math.abs(dx) > Math.abs(dy) ? (dx < 0 ? 1 : 2) : 3;
                    if (touchListener != null) {
                        touchListener.onPreviewSwipe();
                    }
                    if (gestureListener != null && gesture == 1) {
                        gestureListener.onPageNextStart();
                    } else if (gestureListener != null && gesture == 2) {
                        gestureListener.onPagePrevStart();
                    }
                }
                pageScroll = gesture == 1 || gesture == 2 ? (int) dx : 0;
                break;
            case MotionEvent.ACTION_UP:
                pageScroll = 0;
                if (gesture == 0 && touchListener != null) {
                    touchListener.onPreviewTouch(event);
                } else if (gestureListener != null && gesture == 1) {
                    gestureListener.onPageNextEnd();
                } else if (gestureListener != null && gesture == 2) {
                    gestureListener.onPagePrevEnd();
                } else if (gestureListener != null && dy < 0) {
                    gestureListener.onLevelUp();
                } else if (gestureListener != null) {
                    gestureListener.onLevelDown();
                }
                break;
            default:
                break;
        }
    }
}
