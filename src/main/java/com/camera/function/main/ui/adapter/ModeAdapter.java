/*
 * Binds a GridView to a fixed set of menu names whose colours follow a state list the caller owns.
 * The caller edits that list, then calls refresh on listAdapter so the grid redraws.
 */
package com.camera.function.main.ui.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.goodcam.filter.aiface.R;

import java.util.List;

/**
 * The mode menu: a grid of its items (names from R.array.mode_menu_items), each lit while its state in the
 * menu's state list ends in "_on" and dimmed while it is "_useless". A tap goes to the MenuItemListener.
 */
public class ModeAdapter {
    public interface MenuItemListener {
        void onMenuItemClick(int position);
    }

    public final StateAdapter listAdapter;

    public ModeAdapter(GridView grid, List<String> states, MenuItemListener listener) {
        // The name array sets the item count, so the state list needs at least as many entries, or
        // getView and getItem throw.
        listAdapter = new StateAdapter(grid.getResources().getStringArray(R.array.mode_menu_items), states);
        grid.setAdapter(listAdapter);
        // The grid position goes straight through as the menu index.
        grid.setOnItemClickListener((parent, view, position, id) -> listener.onMenuItemClick(position));
    }

    public static class StateAdapter extends BaseAdapter {
        private final String[] names;
        private final List<String> states;

        StateAdapter(String[] names, List<String> states) {
            this.names = names;
            this.states = states;
        }

        /** The states changed: the grid shows them again. */
        public void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return names.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the state at that position, not the name.
            return states.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            // A cell with an empty name is disabled, so the grid sends no click for it.
            return !names[position].isEmpty();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells keep their old settings, so every attribute is set again below.
            TextView item = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
            item.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
            item.setGravity(Gravity.CENTER);
            item.setText(names[position]);
            String state = states.get(position);
            // A state ending in "_on" is checked first, so it shows yellow; "_useless" shows gray;
            // any other state shows white.
            item.setTextColor(state.endsWith("_on") ? Color.YELLOW : state.endsWith("_useless") ? Color.GRAY : Color.WHITE);
            return item;
        }
    }
}
