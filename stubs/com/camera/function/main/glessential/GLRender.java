package com.camera.function.main.glessential;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;

import com.camera.function.main.filter.helper.FilterType;
import com.camera.function.main.recorder.DualRecorder;

/**
 * Stand-in for the app's OpenGL renderer (no GL here): it keeps the last preview frame as a Bitmap, runs jobs on
 * its own render thread, and hands frames back unchanged from applyFilter. It records the filter, beauty level and
 * effect it is given, and whether the original is shown (compare) instead.
 */
public class GLRender {
    public boolean isFrontCamera;
    public FilterType filterType;
    public int beautyLevel;
    public String effect;
    public boolean showOriginal;
    /** The recorder that the preview frames go into while a video records. */
    public volatile DualRecorder dualRecorder;
    private Bitmap lastFrame;
    private Handler renderHandler;

    /** Converts an NV21 preview frame into the kept frame, turned upright for a phone held in portrait and mirrored
     *  for the front camera, as a preview shows it. */
    public synchronized void onPreviewFrame(byte[] nv21, int width, int height) {
        DualRecorder recorder = dualRecorder;
        if (recorder != null) {
            recorder.encodeFrame(nv21, width, height);
        }
        int[] argb = new int[width * height];
        for (int j = 0; j < height; j++) {
            int uv = width * height + (j >> 1) * width;
            for (int i = 0; i < width; i++) {
                int y = Math.max((nv21[j * width + i] & 0xff) - 16, 0) * 1192;
                int v = (nv21[uv + (i & ~1)] & 0xff) - 128;
                int u = (nv21[uv + (i & ~1) + 1] & 0xff) - 128;
                int r = clamp(y + 1634 * v), g = clamp(y - 833 * v - 400 * u), b = clamp(y + 2066 * u);
                argb[(isFrontCamera ? width - 1 - i : i) * height + height - 1 - j] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        lastFrame = Bitmap.createBitmap(argb, height, width, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int c) {
        return Math.min(Math.max(c, 0), 262143) >> 10;
    }

    public synchronized Bitmap captureFrame() {
        return lastFrame;
    }

    public Bitmap applyFilter(Bitmap bitmap) {
        return bitmap;
    }

    public synchronized void runOnRenderThread(Runnable job) {
        if (renderHandler == null) {
            HandlerThread thread = new HandlerThread("render");
            thread.start();
            renderHandler = new Handler(thread.getLooper());
        }
        renderHandler.post(job);
    }

    public void setFilterType(FilterType type) {
        filterType = type;
    }

    public void setBeautyLevel(int level) {
        beautyLevel = level;
    }

    public void setEffect(String name) {
        effect = name;
    }

    /** No frame is being focused for: the stand-in has no focus of its own. */
    public boolean isFocusing() {
        return false;
    }

    /** Stops rendering into the recorder, which then closes its file. */
    public void pause() {
        DualRecorder recorder = dualRecorder;
        dualRecorder = null;
        if (recorder != null) {
            recorder.stop();
        }
    }
}
