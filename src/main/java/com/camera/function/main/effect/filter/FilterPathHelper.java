package com.camera.function.main.effect.filter;

import com.camera.function.main.ui.CameraApplication;

import java.io.File;

/**
 * Where the filters live: the downloaded ones, and the thumbnail folders of older versions.
 */
public class FilterPathHelper {
    private static final String FILES = CameraApplication.getAppContext().getFilesDir().getAbsolutePath();
    public static String oldFilterThumbsDir = FILES + File.separator + "filter_thumbs";
    public static String oldEffectThumbsDir = FILES + File.separator + "effect_thumbs";
    public static String oldStickerThumbsDir = FILES + File.separator + "sticker_thumbs";

    public static String getFilterDir() {
        return CameraApplication.getAppContext().getFilesDir() + File.separator + "filter";
    }
}
