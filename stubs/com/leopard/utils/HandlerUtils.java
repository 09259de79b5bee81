// Stand-in for the com.leopard ad SDK's handler helper: posts on the main looper.
package com.leopard.utils;

import android.os.Handler;
import android.os.Looper;

public class HandlerUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }
}
