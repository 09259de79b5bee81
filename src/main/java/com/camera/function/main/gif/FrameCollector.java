package com.camera.function.main.gif;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * The frames taken from a video for a GIF: the rate and the span they are taken over, their size, and the frames.
 */
public class FrameCollector {
    public int framesPerSecond;
    public int startSecond;
    public int endSecond;
    public int width;
    public int height;
    public ArrayList<Bitmap> frames = new ArrayList<>();
}
