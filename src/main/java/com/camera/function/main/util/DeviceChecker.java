package com.camera.function.main.util;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * The click guard: a click is too fast when the same key was let through less than 500 ms before.
 */
public class DeviceChecker {
    private static final long INTERVAL = 500;
    private static final Map<Object, Long> lastClicks = new HashMap<>();

    public static synchronized boolean isFastClick(Object key) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastClicks.get(key);
        if (last != null && now - last < INTERVAL) {
            return true;
        }
        lastClicks.put(key, now);
        return false;
    }
}
