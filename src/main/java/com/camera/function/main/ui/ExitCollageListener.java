package com.camera.function.main.ui;

import android.view.View;

final class ExitCollageListener
implements View.OnClickListener {
    final CameraMainActivity activity;

    ExitCollageListener(CameraMainActivity cameraMainActivity) {
        this.activity = cameraMainActivity;
    }

    @Override
    public final void onClick(View view) {
        // This brings a collapsed pro bar back. It moves the scroll layout and left bar up by the
        // layout height over 200 ms and hides the grid. Otherwise it does nothing.
        float barHeight = this.activity.horizontalScrollLayout.getHeight();
        if (this.activity.proBarCollapsed) {
            this.activity.horizontalScrollLayout.animate().translationYBy(- barHeight).alpha(1.0f).setDuration(200L).start();
            this.activity.leftBar.animate().translationYBy(- barHeight).alpha(1.0f).setDuration(200L).start();
            this.activity.gridImage.setVisibility(View.GONE);
            this.activity.proBarCollapsed = false;
        }
    }
}
