package com.camera.function.main.util;

import android.content.Context;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;

/**
 * The folder that the camera saves into.
 */
public class ActivityUtil {
    private final Context context;

    public ActivityUtil(Context context) {
        this.context = context;
    }

    /** The folder that the camera saves into: the one picked in settings, else DCIM/Camera. */
    public String getSaveLocation() {
        String dcimCamera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").getAbsolutePath();
        return PreferenceManager.getDefaultSharedPreferences(context).getString("preference_save_location", dcimCamera);
    }
}
