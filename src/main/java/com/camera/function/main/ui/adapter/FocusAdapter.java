/*
 * Pro-panel focus list that drops a fixed prefix from each label and passes each tapped index to
 * its FocusSelectListener.
 */
package com.camera.function.main.ui.adapter;

import android.widget.LinearLayout;

/**
 * The focus modes of the pro panel ("focus_mode_auto" shows as "auto").
 */
public class FocusAdapter extends ProValueAdapter {
    public interface FocusSelectListener {
        void onFocusSelected(int index);
    }

    private final FocusSelectListener listener;

    public FocusAdapter(LinearLayout list, FocusSelectListener listener) {
        super(list);
        this.listener = listener;
    }

    @Override
    String labelOf(String value) {
        // Drops the first 11 characters, the length of "focus_mode_"; a value shorter than 11
        // throws StringIndexOutOfBoundsException.
        return value.substring(11);
    }

    @Override
    void onItemClick(int index) {
        listener.onFocusSelected(index);
    }
}
