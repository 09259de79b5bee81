package com.camera.function.main.ui;

import android.view.View;

final class CameraMainActivity$80
implements View.OnClickListener {
    final CameraMainActivity this$0;

    CameraMainActivity$80(CameraMainActivity cameraMainActivity) {
        this.this$0 = cameraMainActivity;
    }

    @Override
    public final void onClick(View view) {
        // This matches the handler in CameraMainActivity$79. It leaves collage mode by raising
        // both bars one layout height over 200 ms.
        float f = this.this$0.horizontalScrollLayout.getHeight();
        if (this.this$0.collageMode) {
            this.this$0.horizontalScrollLayout.animate().translationYBy(- f).alpha(1.0f).setDuration(200L).start();
            this.this$0.leftBar.animate().translationYBy(- f).alpha(1.0f).setDuration(200L).start();
            this.this$0.gridImage.setVisibility(8);
            this.this$0.collageMode = false;
        }
    }
}
