/*
 * Pro-panel ISO list: it keeps the base class labels unchanged and passes each tapped index to its
 * IsoSelectListener.
 */
package com.camera.function.main.ui.adapter;

import android.widget.LinearLayout;

/**
 * The ISO values of the pro panel.
 */
public class IsoAdapter extends ProValueAdapter {
    public interface IsoSelectListener {
        void onIsoSelected(int index);
    }

    private final IsoSelectListener listener;

    public IsoAdapter(LinearLayout list, IsoSelectListener listener) {
        super(list);
        this.listener = listener;
    }

    /**
     * The index is the position in the list last given to setItems.
     */
    @Override
    void onItemClick(int index) {
        listener.onIsoSelected(index);
    }
}
