// Stand-in for the com.mix.ad ad SDK, which no registry serves: no ad is ever loaded or shown.
package com.mix.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class AdManager {

    private static final String TAG = "AdManager";
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance(Context context) {
        return INSTANCE;
    }

    public boolean isAdLoaded(String placement) {
        return false;
    }

    public boolean isAdReady(String placement) {
        return isAdLoaded(placement);
    }

    public void loadAd(Activity activity, String placement) {
        Log.i(TAG, "load " + placement + ": no ad");
    }

    public void showAd(Activity activity, String placement) {
        Log.i(TAG, "show " + placement + ": no ad");
    }
}
