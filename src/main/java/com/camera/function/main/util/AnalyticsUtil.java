package com.camera.function.main.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Analytics events that carry a value.
 */
public class AnalyticsUtil {
    public static void logEvent(Context context, String eventId, String value) {
        MobclickAgent.onEvent(context, eventId, value);
    }
}
