// Stand-in for the Umeng analytics SDK, which no registry serves: it records each event and page call in the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Each call here only writes the log, whereas the Umeng SDK records events and page times and
 * sends them to its service.
 */
public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        Log.i(TAG, "scenario " + type);
    }

    public static void openActivityDurationTrack(boolean track) {
        Log.i(TAG, "activity duration track " + track);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "pause " + context.getClass().getSimpleName());
    }

    public static void onPageStart(String page) {
        Log.i(TAG, "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.i(TAG, "page end " + page);
    }

    public static void onEvent(Context context, String event) {
        Log.i(TAG, "event " + event);
    }

    public static void onEvent(Context context, String event, String label) {
        Log.i(TAG, "event " + event + " " + label);
    }
}
