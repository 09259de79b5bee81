package com.base.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.goodcam.filter.aiface.R;

/**
 * The dialog that asks for a rating in the app store. The filter and effect strips count their taps in clickCount
 * to show it again now and then.
 */
public class RateDialogHelper {
    public static int clickCount;

    public static void showRateDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, (dialog, which) -> context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + context.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)))
                .setNegativeButton(R.string.rate_later, null)
                .show();
    }
}
