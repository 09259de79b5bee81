/*
 * Builds a short-duration toast from text or a string resource but does not show it, so callers
 * must call show themselves.
 */
package com.base.common.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's short toast.
 */
public class CustomToast {

    public static Toast makeText(Context context, String text) {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }

    public static Toast makeText(Context context, int resId) {
        return Toast.makeText(context, resId, Toast.LENGTH_SHORT);
    }
}
