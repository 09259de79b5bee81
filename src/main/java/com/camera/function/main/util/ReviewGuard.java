package com.camera.function.main.util;

/**
 * The click guard of the store and rate items (see DeviceChecker).
 */
public class ReviewGuard {
    public static boolean isBlocked(Object key) {
        return DeviceChecker.isFastClick(key);
    }
}
