// placeholder until part 4 lands
package com.base.common.util;

import android.content.Context;

public class RateDialogHelper {
    public static void showRateDialog(Context context) {
    }
}
