package com.google.android.exoplayer2.util;

import android.content.Context;
import android.os.Build;

/**
 * Stand-in for ExoPlayer's Util, as the code calls it: the user agent of an app.
 */
public final class z {
    public static String a(Context context, String applicationName) {
        return applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}
