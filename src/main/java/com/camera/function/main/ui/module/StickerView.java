package com.camera.function.main.ui.module;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The layer over the preview that holds the stickers placed on it, one child view each.
 */
public class StickerView extends FrameLayout {

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes every sticker off the preview. */
    public void clear() {
        removeAllViews();
    }
}
