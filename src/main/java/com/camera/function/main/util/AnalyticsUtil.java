/*
 * Sends one named event with a single string value to MobclickAgent, using the caller's context.
 */
package com.camera.function.main.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Analytics events that carry a value.
 */
public class AnalyticsUtil {
    public static void logEvent(Context context, String event, String value) {
        MobclickAgent.onEvent(context, event, value);
    }
}
