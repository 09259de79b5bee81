/*
 * Shows a three-column grid of either the media-store images and videos gathered into the shared
 * ActivityLauncher.entries, or ActivityLauncher.favoriteImages. The tab buttons switch source
 * through show, which copies the chosen list into shown, the list the adapter reads. A tap sends
 * every shown path and the tapped position to ShowProductionImageActivity. Local broadcasts either
 * finish the activity or reload and redisplay, and a preference flag checked in onResume
 * redisplays after a return.
 */
package com.image.singleselector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.image.singleselector.entry.Image;
import com.image.singleselector.util.ActivityLauncher;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The album: the device's photos and videos, newest first, or the "My Favorites" folder. A tap
 * opens the preview on that item; the preview asks it by broadcast to reload or to close.
 */
public class AlbumActivity extends AppCompatActivity {

    /**
     * The bundle under this key is passed from the launching intent to the preview unchanged.
     */
    public static final String EXTRA_ALBUM_CONFIG = "album_config";

    /**
     * open builds its path list from this same list, so a grid position indexes the preview's list
     * too.
     */
    private final List<Image> shown = new ArrayList<>();
    private RecyclerView grid;
    /**
     * Remembers the current tab so that reloads and resumes redisplay the same source.
     */
    private boolean showFavorites;

    /**
     * Only the two registered actions arrive here, so anything other than finish_activity is a
     * reload request.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("finish_activity".equals(intent.getAction())) {
                finish();
            } else {
                loadMedia();
                show(showFavorites);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        grid = findViewById(R.id.album_grid);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        grid.setAdapter(new AlbumAdapter());
        findViewById(R.id.album_back).setOnClickListener(v -> finish());
        findViewById(R.id.album_all).setOnClickListener(v -> show(false));
        findViewById(R.id.album_favorites).setOnClickListener(v -> show(true));
        // Registered before the first load, so a reload sent while the album is open is received;
        // it is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter("reload_image_from_sdcard");
        filter.addAction("finish_activity");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        loadMedia();
        show(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the preview: the favourites may have changed there.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_reload_image_from_sdcard", false)) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_reload_image_from_sdcard", false).apply();
            show(showFavorites);
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        // Clears the flag that open sets; the preview's album button reads it to choose between
        // finishing back to this album and starting a new one.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_select_image_from_gallery", false).apply();
        super.onDestroy();
    }

    private void loadMedia() {
        // The shared list is rebuilt from scratch, so repeated reloads never duplicate entries.
        ActivityLauncher.entries.clear();
        query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "date_added"});
        query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "date_added", "duration"});
        // Sorts by date_added descending: entries with times 100 and 200 come out as 200, then
        // 100.
        Collections.sort(ActivityLauncher.entries, (a, b) -> Long.compare(b.time, a.time));
    }

    /**
     * Columns are read by position: 0 is the path, 1 the date added, and 2 the duration, read only
     * when a third column was asked for, so images get 0. A null cursor adds nothing, and rows
     * without a path are skipped.
     */
    private void query(Uri uri, String[] projection) {
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            Image image = new Image();
            image.path = cursor.getString(0);
            image.time = cursor.getLong(1);
            image.duration = projection.length > 2 ? cursor.getLong(2) : 0L;
            if (image.path != null) {
                ActivityLauncher.entries.add(image);
            }
        }
        cursor.close();
    }

    private void show(boolean favorites) {
        showFavorites = favorites;
        shown.clear();
        // The copy keeps shown stable while the shared lists are cleared and refilled elsewhere.
        shown.addAll(favorites ? ActivityLauncher.favoriteImages : ActivityLauncher.entries);
        grid.getAdapter().notifyDataSetChanged();
        findViewById(R.id.album_all).setSelected(!favorites);
        findViewById(R.id.album_favorites).setSelected(favorites);
    }

    private void open(int position) {
        ArrayList<String> paths = new ArrayList<>();
        for (Image image : shown) {
            paths.add(image.path);
        }
        // Marks that the preview was opened from this album, so its album button returns here by
        // finishing.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_select_image_from_gallery", true).apply();
        startActivity(new Intent(this, ShowProductionImageActivity.class)
                .putStringArrayListExtra(ShowProductionImageActivity.EXTRA_MEDIA_PATHS, paths)
                .putExtra(ShowProductionImageActivity.EXTRA_POSITION, position)
                .putExtra(EXTRA_ALBUM_CONFIG, getIntent().getBundleExtra(EXTRA_ALBUM_CONFIG)));
        overridePendingTransition(R.anim.activity_in, 0);
    }

    private final class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView view = new ImageView(parent.getContext());
            // A third of the screen width per cell makes square cells filling the three columns.
            int size = getResources().getDisplayMetrics().widthPixels / 3;
            view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new ShowProductionImageActivity.MediaAdapter.Holder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Glide.with(AlbumActivity.this).load(new File(shown.get(position).path)).into((ImageView) holder.itemView);
            // The position is read at click time, so a cell bound earlier still opens the item it
            // shows now.
            holder.itemView.setOnClickListener(v -> open(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return shown.size();
        }
    }
}
