package com.camera.function.main.util;

/**
 * Click guards of the main screen (see DeviceChecker).
 */
public class ActivityUtil {
    public static boolean isBlocked(Object key) {
        return DeviceChecker.isFastClick(key);
    }

    public static boolean isLocked(Object key) {
        return DeviceChecker.isFastClick(key);
    }

    public static boolean isInvalid(Object key) {
        return DeviceChecker.isFastClick(key);
    }
}
