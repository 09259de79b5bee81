package com.camera.function.main.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The horizontal strip of the filters (a FilterAdapter): select(i) highlights a position, scrollTo(i) brings it
 * into view.
 */
public class FilterListView extends RecyclerView {

    public FilterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void select(int position) {
        ((FilterAdapter) getAdapter()).setSelectedPosition(position);
    }

    public void scrollTo(int position) {
        scrollToPosition(position);
    }
}
