// Stand-in for the com.mix.ad ad SDK, which no registry serves: no ad is ever loaded, so none is ready or shown;
// each request is written to the log.
package com.mix.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class AdManager {

    private static final String TAG = "AdManager";
    private static AdManager instance;

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public boolean isAdReady(String placement) {
        return false;
    }

    public void loadAd(Activity activity, String placement) {
        Log.i(TAG, "load " + placement);
    }

    public void showAd(Activity activity, String placement, String scene) {
        Log.i(TAG, "show " + placement + " " + scene);
    }
}
