package com.camera.function.main.ui;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

/**
 * The application: keeps its context for the code that has no activity at hand.
 */
public class CameraApplication extends Application {

    private static Context appContext;
    /** The click-guard key that the front flash and sticker buttons share. */
    public static final Object sharedClickKey = new Object();
    /** The HDR popup was answered: it does not show again. */
    public static boolean hdrPopupAnswered;
    /** The front flash is on (front_flash_on). */
    public static boolean frontFlashEnabled;
    /** Indicator mode 4 (video), mode 5 (short video) is in force; the square preview ratio was taken. */
    public static boolean videoModeActive, shortVideoModeActive, squareRatioApplied;
    /** A video recording has really started. */
    public static boolean recordingStarted;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    /** A video size was picked in settings (the listeners set it). */
    public static boolean videoSizeChanged;

    /** The device's total memory, in MB. */
    public static long getTotalMemory() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.totalMem / (1024 * 1024);
    }
}
