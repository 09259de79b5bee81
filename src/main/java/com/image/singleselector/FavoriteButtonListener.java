/*
 * Toggles the current page in the static ActivityLauncher.favoriteImages list. If an entry with
 * the same path exists, the first one is removed; otherwise a new Image is appended with the path,
 * its MediaStore date_added and, for ".mp4" paths, its duration. In both cases the activity's
 * favoriteButton icon and isFavorite flag are updated and refreshFavorites is called, but only
 * adding shows a toast. Clicks are debounced by the activity's shared lastClickTime.
 */
package com.image.singleselector;

import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;

import com.base.common.widget.CustomToast;
import com.image.singleselector.util.ActivityLauncher;
import com.image.singleselector.entry.Image;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 加入或移出 'My Favorites' 图集
 */
final class FavoriteButtonListener implements View.OnClickListener {
    final ShowProductionImageActivity activity;
    
    FavoriteButtonListener(final ShowProductionImageActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        if (System.currentTimeMillis() - this.activity.lastClickTime > 500L) {
            try {
                MobclickAgent.onEvent(this.activity, "gallery_clikc_collect");
                // The Image is built before the lookup but added only on the add path; a removal
                // discards it.
                final Image image = new Image();
                final int currentIndex = this.activity.pageState.position;
                // An out-of-range position does nothing beyond logging the event and resetting the
                // debounce.
                if (currentIndex >= 0 && currentIndex < this.activity.mediaPaths.size()) {
                    this.activity.currentPath = this.activity.mediaPaths.get(currentIndex);
                    image.path = this.activity.currentPath;
                    // dateAdded stays 0 when the cursor is null or no row's _data equals the path,
                    // so such favorites are stored with time 0.
                    long dateAdded = 0L;
                    long duration;
                    // Same ".mp4" substring test as the details dialog; only video entries record
                    // a duration.
                    if (this.activity.currentPath.contains(".mp4")) {
                        final String[] projection = { "_data", "duration", "date_added" };
                        // Every video row is scanned; if several rows share the path, the last
                        // match sets both values.
                        final Cursor cursor = this.activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                        final File file = new File(this.activity.currentPath);
                        if (cursor != null) {
                            duration = 0L;
                            while (cursor.moveToNext()) {
                                if (file.getPath().equals(cursor.getString(cursor.getColumnIndexOrThrow("_data")))) {
                                    dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow("date_added"));
                                    duration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
                                }
                            }
                            cursor.close();
                        }
                        else {
                            duration = 0L;
                        }
                        // If the path is already a favorite, the first match is removed, stored
                        // and the method returns. That return skips the lastClickTime update.
                        if (ActivityLauncher.favoriteImages.size() > 0) {
                            // size is read once, which stays correct because the loop returns
                            // right after its only removal.
                            for (int size = ActivityLauncher.favoriteImages.size(), i = 0; i < size; ++i) {
                                if (ActivityLauncher.favoriteImages.get(i).path.equals(this.activity.currentPath)) {
                                    ActivityLauncher.favoriteImages.remove(i);
                                    this.activity.favoriteButton.setImageResource(R.drawable.ic_favorite_default);
                                    this.activity.isFavorite = false;
                                    this.activity.refreshFavorites();
                                    return;
                                }
                            }
                        }
                        // Reached only when no entry matched, so this listener never adds the same
                        // path twice.
                        image.time = dateAdded;
                        image.duration = duration;
                        ActivityLauncher.favoriteImages.add(image);
                        this.activity.favoriteButton.setImageResource(R.drawable.ic_favorite_select);
                        this.activity.isFavorite = true;
                        // refreshFavorites runs after the list changes, on both the add and the
                        // remove paths.
                        this.activity.refreshFavorites();
                        CustomToast.makeText(this.activity, "Added to \"My Favorites\" folder").show();
                    }
                    else {
                        // Image branch: only date_added is queried, and duration is stored as 0.
                        final String[] projection = { "_data", "date_added" };
                        final Cursor cursor = this.activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                        final File file = new File(this.activity.currentPath);
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                if (file.getPath().equals(cursor.getString(cursor.getColumnIndexOrThrow("_data")))) {
                                    dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow("date_added"));
                                }
                            }
                            cursor.close();
                        }
                        // Same removal as in the video branch; the early return here also skips
                        // the lastClickTime update.
                        if (ActivityLauncher.favoriteImages.size() > 0) {
                            for (int size = ActivityLauncher.favoriteImages.size(), i = 0; i < size; ++i) {
                                if (ActivityLauncher.favoriteImages.get(i).path.equals(this.activity.currentPath)) {
                                    ActivityLauncher.favoriteImages.remove(i);
                                    this.activity.favoriteButton.setImageResource(R.drawable.ic_favorite_default);
                                    this.activity.isFavorite = false;
                                    this.activity.refreshFavorites();
                                    return;
                                }
                            }
                        }
                        image.time = dateAdded;
                        image.duration = 0L;
                        ActivityLauncher.favoriteImages.add(image);
                        this.activity.favoriteButton.setImageResource(R.drawable.ic_favorite_select);
                        this.activity.isFavorite = true;
                        this.activity.refreshFavorites();
                        CustomToast.makeText(this.activity, "Added to \"My Favorites\" folder").show();
                    }
                }
            }
            catch (Exception ex) {}
            // Also runs after a failed attempt, because exceptions such as a missing column are
            // dropped by the empty catch above; only the removal returns skip it.
            this.activity.lastClickTime = System.currentTimeMillis();
        }
    }
}
