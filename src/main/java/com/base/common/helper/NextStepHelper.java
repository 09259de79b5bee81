package com.base.common.helper;

import android.app.Activity;

import com.base.common.save.SaveOptionDialog;
import com.brinelin.imageeditlibrary.editimage.EditImageActivity;

/**
 * The editor's step after its done button (and the ad, if any): the save options, then the save.
 */
public class NextStepHelper {

    public static void proceed(Activity activity) {
        SaveOptionDialog.show(activity, ((EditImageActivity) activity).saveOptionCallback);
    }
}
