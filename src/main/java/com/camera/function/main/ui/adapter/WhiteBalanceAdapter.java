/*
 * Passes each item index that ProValueAdapter hands to onItemClick straight to the
 * WhiteBalanceSelectListener given at construction, so that listener alone decides what the index
 * selects.
 */
package com.camera.function.main.ui.adapter;

import android.widget.LinearLayout;

/**
 * The white balances of the pro panel.
 */
public class WhiteBalanceAdapter extends ProValueAdapter {
    public interface WhiteBalanceSelectListener {
        void onWhiteBalanceSelected(int index);
    }

    private final WhiteBalanceSelectListener listener;

    public WhiteBalanceAdapter(LinearLayout list, WhiteBalanceSelectListener listener) {
        super(list);
        this.listener = listener;
    }

    @Override
    void onItemClick(int index) {
        listener.onWhiteBalanceSelected(index);
    }
}
