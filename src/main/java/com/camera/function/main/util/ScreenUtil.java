package com.camera.function.main.util;

import com.camera.function.main.ui.CameraApplication;

/**
 * Sizes of the screen, in pixels.
 */
public class ScreenUtil {

    public static int getScreenWidth() {
        return CameraApplication.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

    /** The click guard of the settings button (see DeviceChecker). */
    public static boolean isHidden(Object key) {
        return DeviceChecker.isFastClick(key);
    }
}
