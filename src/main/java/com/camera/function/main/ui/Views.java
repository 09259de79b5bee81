package com.camera.function.main.ui;

import android.view.View;
import android.view.ViewGroup;

/**
 * Placement of the main screen's popups.
 */
final class Views {
    private Views() {
    }

    /** Puts the popup at the given top, with the given height, inside its parent. */
    static void adjustHdrPopup(View popup, int top, int height) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) popup.getLayoutParams();
        params.topMargin = top;
        params.height = height;
        popup.setLayoutParams(params);
        popup.setVisibility(View.VISIBLE);
    }
}
