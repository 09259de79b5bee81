package com.camera.function.main.effect.filter;

import android.content.Context;

import com.camera.function.main.util.AppConstants;

import java.io.File;

/**
 * The filter and effect thumbnails on disk.
 */
public class FilterThumbHelper {

    /** Deletes a folder with everything in it; a missing one is left alone. */
    public static void deleteDir(String path) {
        File dir = new File(path);
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child.getAbsolutePath());
            }
        }
        dir.delete();
    }

    /** The effects show the thumbnails unpacked into the files folder once they are there. */
    public static void refreshLocalEffects(Context context) {
        AppConstants.useLocalThumbs = new File(context.getFilesDir(), "thumbs").isDirectory();
    }
}
