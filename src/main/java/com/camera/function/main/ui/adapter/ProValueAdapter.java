package com.camera.function.main.ui.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.camera.function.main.util.LabelUtil;

import java.util.List;

/**
 * The values of one pro setting as a row of labels in a list layout; a tap chooses one and marks it.
 */
public abstract class ProValueAdapter {
    private final LinearLayout list;
    private List<String> items;

    ProValueAdapter(LinearLayout list) {
        this.list = list;
    }

    /** Fills the row with the values, marking the one that is in force. */
    public void setItems(List<String> items, String selected) {
        this.items = items;
        list.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            TextView label = new TextView(list.getContext());
            label.setText(LabelUtil.getLabel(labelOf(items.get(i))));
            label.setGravity(Gravity.CENTER);
            label.setPadding(24, 0, 24, 0);
            label.setOnClickListener(v -> {
                select(index);
                onItemClick(index);
            });
            list.addView(label, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        select(items.indexOf(selected));
    }

    public void select(String value) {
        if (items != null) {
            select(items.indexOf(value));
        }
    }

    private void select(int index) {
        for (int i = 0; i < list.getChildCount(); i++) {
            ((TextView) list.getChildAt(i)).setTextColor(i == index ? Color.YELLOW : Color.WHITE);
        }
    }

    String labelOf(String value) {
        return value;
    }

    abstract void onItemClick(int index);
}
