package com.camera.function.main.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * View helpers.
 */
public class ViewUtils {

    /** Gives each direct child of the layout the same click listener. */
    public static void setOnClickListeners(ViewGroup layout, View.OnClickListener listener) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            layout.getChildAt(i).setOnClickListener(listener);
        }
    }
}
