package com.camera.function.main.ui;

import android.widget.RelativeLayout;

import com.camera.function.main.glessential.GLRootView;

final class ScrollListener implements GLRootView.OnScrollListener {
    final CameraMainActivity activity;

    ScrollListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(int scrollX) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.previewContainer.getLayoutParams();
        // The preview moves against the scroll. For example, scrollX 120 gives leftMargin -120.
        // Setting the params again triggers a relayout.
        layoutParams.leftMargin = -scrollX;
        activity.previewContainer.setLayoutParams(layoutParams);
    }
}
