package com.base.common.save;

/**
 * Answer of the save dialog: the chosen option, and whether the dialog is to be shown again next time.
 */
public interface SaveOptionCallback {

    void onSaveOptionSelected(SaveOption saveOption, boolean showAgain);

    void onError();
}
