/*
 * A screen listing the names in the sticker directory, sorted, with a delete button on each row.
 * packs is the list that PackAdapter shows directly. delete removes a pack from disk and from
 * packs, then tells the adapter to redraw. When the list is empty, the sticker_empty view is shown
 * in its place.
 */
package com.camera.function.main.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brinelin.editlibrary.StickerConfig;
import com.camera.function.main.effect.filter.FilterThumbHelper;
import com.goodcam.filter.aiface.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The downloaded sticker packs (the entries of StickerConfig.getStickerDir), each with a button that deletes it.
 */
public class ManageStickerActivity extends AppCompatActivity {
    private final List<String> packs = new ArrayList<>();
    private PackAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_sticker);
        // File.list returns null when the directory is missing or unreadable, so packs stays
        // empty. It lists plain files as well as folders.
        String[] names = new File(StickerConfig.getStickerDir(this)).list();
        if (names != null) {
            Arrays.sort(names);
            packs.addAll(Arrays.asList(names));
        }
        adapter = new PackAdapter();
        ListView list = findViewById(R.id.sticker_list);
        list.setEmptyView(findViewById(R.id.sticker_empty));
        list.setAdapter(adapter);
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        finish();
        // No enter animation is used; the closing screen plays activity_out.
        overridePendingTransition(0, R.anim.activity_out);
    }

    private void delete(String pack) {
        // The pack's path is built under the sticker directory from its name, and deleteDir is
        // given that full path.
        FilterThumbHelper.deleteDir(new File(StickerConfig.getStickerDir(this), pack).getAbsolutePath());
        // Because the adapter wraps this same list, removing the name and notifying is enough to
        // drop the row.
        packs.remove(pack);
        adapter.notifyDataSetChanged();
    }

    private class PackAdapter extends ArrayAdapter<String> {
        PackAdapter() {
            // Passing packs itself, not a copy, is what makes later changes to packs reach the
            // list.
            super(ManageStickerActivity.this, R.layout.manage_sticker_item, R.id.sticker_name, packs);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // super.getView fills the sticker_name text. The click listener is set again on each
            // bind because rows are recycled, so the pack it captures always matches the row's
            // current item.
            View row = super.getView(position, convertView, parent);
            final String pack = getItem(position);
            row.findViewById(R.id.sticker_delete).setOnClickListener(v -> delete(pack));
            return row;
        }
    }
}
