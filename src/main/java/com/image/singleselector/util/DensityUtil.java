/*
 * Converts dp to pixels by display density: 8 dp at 2.0 gives 16 px.
 */
package com.image.singleselector.util;

import android.content.Context;

public class DensityUtil {

    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
