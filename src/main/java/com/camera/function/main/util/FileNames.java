package com.camera.function.main.util;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Names of the pictures the camera saves, and the keeping of its videos.
 */
public class FileNames {
    private static String lastBase;
    private static int count;

    /** IMG_yyyyMMdd_HHmmss.jpg, then IMG_yyyyMMdd_HHmmss_1.jpg, ... for more pictures in the same second. */
    public static synchronized String generateFileName() {
        String base = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        count = base.equals(lastBase) ? count + 1 : 0;
        lastBase = base;
        return count == 0 ? base + ".jpg" : base + "_" + count + ".jpg";
    }

    /** The store page's click guard. It keeps its own history, apart from the guard of the tap that leads here
     *  (DeviceChecker.isFastClick, same key), so that one tap passes both. */
    public static boolean isStoreBlocked(Object key) {
        return DeviceChecker.isFastClick(Arrays.asList(FileNames.class, key));
    }

    /** Keeps a recorded video: the media store takes it in, so the gallery lists it. */
    public static void saveVideo(Context context, String videoPath) {
        MediaScannerConnection.scanFile(context, new String[]{videoPath}, new String[]{"video/mp4"}, null);
    }
}
