/*
 * Reads the display width and height in pixels, on each call, from the resources of the context
 * that CameraApplication.getAppContext returns.
 */
package com.camera.function.main.util;

import com.camera.function.main.ui.CameraApplication;

/**
 * Sizes of the screen, in pixels.
 */
public class ScreenUtil {
    public static int getScreenWidth() {
        return CameraApplication.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return CameraApplication.getAppContext().getResources().getDisplayMetrics().heightPixels;
    }
}
