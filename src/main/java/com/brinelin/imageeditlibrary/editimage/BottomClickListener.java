package com.brinelin.imageeditlibrary.editimage;

import android.view.View;

final class BottomClickListener implements View.OnClickListener {

    final EditImageActivity activity;

    BottomClickListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.goBack();
    }
}
