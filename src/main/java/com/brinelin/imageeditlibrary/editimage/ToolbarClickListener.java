/*
 * Sends every toolbar navigation click to the activity's goBack, so back handling stays in the
 * activity.
 */
package com.brinelin.imageeditlibrary.editimage;

import android.view.View;

final class ToolbarClickListener implements View.OnClickListener {

    final EditImageActivity activity;

    ToolbarClickListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.goBack();
    }
}
