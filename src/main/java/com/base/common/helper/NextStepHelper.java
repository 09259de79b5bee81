package com.base.common.helper;

import com.base.common.save.SaveOptionDialog;
import com.brinelin.imageeditlibrary.editimage.EditImageActivity;

/**
 * The editor's step after its done button (and the ad, if any): the save options, then the save.
 */
public class NextStepHelper {

    public static void proceed(EditImageActivity activity) {
        SaveOptionDialog.show(activity, activity.saveOptionCallback);
    }
}
