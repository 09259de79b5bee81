/*
 * Pro-panel colour list that relabels one value and passes each tapped index to its
 * ColorSelectListener.
 */
package com.camera.function.main.ui.adapter;

import android.widget.LinearLayout;

/**
 * The colour effects of the pro panel ("none" shows as "standard").
 */
public class ColorAdapter extends ProValueAdapter {
    public interface ColorSelectListener {
        void onColorSelected(int index);
    }

    private final ColorSelectListener listener;

    public ColorAdapter(LinearLayout list, ColorSelectListener listener) {
        super(list);
        this.listener = listener;
    }

    @Override
    String labelOf(String value) {
        // Only the shown label changes, so the stored value stays "none"; any other value is shown
        // as it is.
        return value.equals("none") ? "standard" : value;
    }

    @Override
    void onItemClick(int index) {
        listener.onColorSelected(index);
    }
}
