/*
 * Passes zoom changes to the edit activity, calling onZoomIn only when the scale rises above 1.0;
 * a scale of 1.0 or less does nothing.
 */
package com.brinelin.imageeditlibrary.editimage;

import com.brinelin.imageeditlibrary.editimage.view.imagezoom.ImageViewTouch;

final class ImageZoomListener implements ImageViewTouch.OnZoomListener {

    final EditImageActivity activity;

    ImageZoomListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onZoom(float scale) {
        if (scale > 1.0F) {
            activity.onZoomIn();
        }
    }
}
