// Stand-in for the com.leopard ad SDK, which no registry serves: no ad is ever loaded, so nothing is shown;
// each show request is written to the log.
package com.leopard.core;

import android.app.Activity;
import android.util.Log;

public class AdPresenter {

    private static final String TAG = "AdPresenter";

    public static void show(Activity activity, String placement, Object callback) {
        Log.i(TAG, "show " + placement + " for " + activity.getClass().getSimpleName() + ": no ad");
    }

    public static void showDefault(Activity activity) {
        Log.i(TAG, "show default for " + activity.getClass().getSimpleName() + ": no ad");
    }
}
