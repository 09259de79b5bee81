/*
 * Asks how to save the edited picture and reports the choice through the callback, unless a stored
 * flag says to skip asking. When it skips, the stored quality and format go straight to the
 * callback with showAgain true. Otherwise the confirm button reads both radio groups and the
 * checkbox, dismisses the dialog and then calls the callback.
 */
package com.base.common.save;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.goodcam.filter.aiface.R;

/**
 * The save dialog: quality, format and "don't show again". Once that was ticked, the stored choice is used instead.
 */
public class SaveOptionDialog {

    public static void show(Activity activity, final SaveOptionCallback callback) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        // The flag defaults to true, so the dialog is shown until something stores false.
        if (!prefs.getBoolean("edit_save_dialog_need_show", true)) {
            callback.onSaveOptionSelected(new SaveOption(prefs.getString("edit_save_quality_without_show_save_dialog", "Original"),
                    prefs.getString("edit_save_format_without_show_save_dialog", "JPG")), true);
            return;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_save_option);
        dialog.findViewById(R.id.save_confirm).setOnClickListener(view -> {
            int quality = ((RadioGroup) dialog.findViewById(R.id.save_quality)).getCheckedRadioButtonId();
            int format = ((RadioGroup) dialog.findViewById(R.id.save_format)).getCheckedRadioButtonId();
            boolean notShow = ((CheckBox) dialog.findViewById(R.id.save_not_show)).isChecked();
            dialog.dismiss();
            // Any quality button other than 1080 or 720 maps to "Original", and any format but PNG
            // maps to "JPG". A ticked checkbox gives showAgain false.
            callback.onSaveOptionSelected(new SaveOption(quality == R.id.quality_1080 ? "1080" : quality == R.id.quality_720 ? "720" : "Original",
                    format == R.id.format_png ? "PNG" : "JPG"), !notShow);
        });
        dialog.show();
    }
}
