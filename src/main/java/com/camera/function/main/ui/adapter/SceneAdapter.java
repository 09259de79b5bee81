/*
 * Passes each item index that ProValueAdapter hands to onItemClick straight to the
 * SceneSelectListener given at construction, keeping no selection state here.
 */
package com.camera.function.main.ui.adapter;

import android.widget.LinearLayout;

/**
 * The scene modes of the pro panel.
 */
public class SceneAdapter extends ProValueAdapter {
    public interface SceneSelectListener {
        void onSceneSelected(int index);
    }

    private final SceneSelectListener listener;

    public SceneAdapter(LinearLayout list, SceneSelectListener listener) {
        super(list);
        this.listener = listener;
    }

    @Override
    void onItemClick(int index) {
        listener.onSceneSelected(index);
    }
}
