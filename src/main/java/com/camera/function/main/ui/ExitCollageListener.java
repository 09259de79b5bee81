package com.camera.function.main.ui;

import android.view.View;

final class ExitCollageListener
implements View.OnClickListener {
    final CameraMainActivity this$0;

    ExitCollageListener(CameraMainActivity cameraMainActivity) {
        this.this$0 = cameraMainActivity;
    }

    @Override
    public final void onClick(View view) {
        // This exits collage mode. It moves the scroll layout and left bar up by the layout height
        // over 200 ms and hides the grid. Otherwise it does nothing.
        float f = this.this$0.horizontalScrollLayout.getHeight();
        if (this.this$0.collageMode) {
            this.this$0.horizontalScrollLayout.animate().translationYBy(- f).alpha(1.0f).setDuration(200L).start();
            this.this$0.leftBar.animate().translationYBy(- f).alpha(1.0f).setDuration(200L).start();
            this.this$0.gridImage.setVisibility(8);
            this.this$0.collageMode = false;
        }
    }
}
