package com.image.singleselector.util;

import android.content.Context;

/** dp to pixels. */
public class DensityUtil {

    public static float dipToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
