/*
 * Holds a static preload entry point that takes an activity and returns without acting on it.
 */
package com.prirelio.biz;

import android.app.Activity;

public class AdStubPrimary {

    public static void preloadForActivity(Activity activity) {
    }

}
