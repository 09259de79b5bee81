/*
 * Receives the user's choice from the save dialog, and if the dialog should not be shown again,
 * stores that choice so later saves can reuse it without asking. Either way it hands the option to
 * the activity and starts the save; errors only show a toast.
 */
package com.brinelin.imageeditlibrary.editimage;

import android.preference.PreferenceManager;

import com.base.common.save.SaveOption;
import com.base.common.save.SaveOptionCallback;
import com.base.common.widget.CustomToast;
import com.brinelin.imageeditlibrary.R;

final class SaveOptionListener implements SaveOptionCallback {

    final EditImageActivity activity;

    SaveOptionListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSaveOptionSelected(SaveOption saveOption, boolean showAgain) {
        // Opting out requires a complete option: a null option or a null resolution throws before
        // anything is saved, though the do not show flag is already written.
        if (!showAgain) {
            PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit()
                    .putBoolean("edit_save_dialog_need_show", false).apply();
            if (saveOption != null) {
                if (saveOption.resolution != null) {
                    String quality = null;
                    // The name Original takes precedence over size; any size other than 1080 or
                    // 720 stores a null quality.
                    if ("Original".equals(saveOption.resolution.name)) {
                        quality = "Original";
                    } else if (1080 == saveOption.resolution.size) {
                        quality = "1080";
                    } else if (720 == saveOption.resolution.size) {
                        quality = "720";
                    }
                    PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit()
                            .putString("edit_save_quality_without_show_save_dialog", quality).apply();
                    PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit()
                            .putString("edit_save_format_without_show_save_dialog", saveOption.format).apply();
                } else {
                    throw new RuntimeException("saveOption.resolution = null");
                }
            } else {
                throw new RuntimeException("saveOption = null");
            }
        }
        activity.saveOption = saveOption;
        activity.saveImage();
    }

    @Override
    public final void onError() {
        // Any exception from showing the toast is swallowed, so onError never throws.
        try {
            CustomToast.makeText(activity, R.string.edit_error).show();
        } catch (Exception e) {
            // the toast is optional, failures are ignored
        }
    }
}
