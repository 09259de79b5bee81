package com.camera.function.main.util;

import com.camera.function.main.ui.CameraMainActivity;

/**
 * Data of the app that the main screen loads at start.
 */
public class AppConstants {
    public static boolean useLocalThumbs;

    /** The data the start-up of the main screen needs before the lists below. */
    public static void initAppData(CameraMainActivity activity) {
    }

    public static void loadEffectList(CameraMainActivity activity) {
    }

    public static void loadStickerList(CameraMainActivity activity) {
    }

    public static void loadFilterList(CameraMainActivity activity) {
    }

    public static void loadEmojiList(CameraMainActivity activity) {
    }

    public static void loadCollageList(CameraMainActivity activity) {
    }
}
