package com.camera.function.main.util;

import com.camera.function.main.ui.CameraApplication;

/**
 * Sizes of the screen, in pixels.
 */
public class ScreenUtil {

    /** The click guard (see DeviceChecker). */
    public static boolean isLocked(Object key) {
        return DeviceChecker.isFastClick(key);
    }

    public static int getScreenWidth() {
        return CameraApplication.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return CameraApplication.getAppContext().getResources().getDisplayMetrics().heightPixels;
    }

    /** The click guard of the settings button (see DeviceChecker). */
    public static boolean isHidden(Object key) {
        return DeviceChecker.isFastClick(key);
    }
}
