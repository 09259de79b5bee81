package com.camera.function.main.util;

import android.app.Activity;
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

    /** On a long screen (taller than 1.8 widths) the layout keeps clear of the navigation bar below it. */
    public static void adaptLayout(View layout, Activity activity) {
        int bar = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (bar != 0 && ScreenUtil.getScreenHeight() > 1.8f * ScreenUtil.getScreenWidth()) {
            layout.setPadding(layout.getPaddingLeft(), layout.getPaddingTop(), layout.getPaddingRight(),
                    layout.getPaddingBottom() + activity.getResources().getDimensionPixelSize(bar));
        }
    }
}
