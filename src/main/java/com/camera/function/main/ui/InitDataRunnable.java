/*
 * Loads the camera screen's background data in one pass, in a fixed order. It sets the encoder
 * support flag, builds the downloaded-filter name list padded to a fixed size, and runs a one-time
 * cleanup of old thumbnail folders. It then unpacks the bundled thumbnails from assets, runs a
 * one-time local effect refresh, and reads favorite images and filter favorites from SQLite. Last
 * it loads the effect, sticker, filter, emoji and collage lists. Most steps sit in their own try
 * block, so one failure does not stop the later steps. The lists it fills live on the activity and
 * on ActivityLauncher, and no locking is done here.
 */
package com.camera.function.main.ui;

import android.database.Cursor;
import android.os.Process;
import android.preference.PreferenceManager;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.camera.function.main.db.FilterDatabase;
import com.camera.function.main.device.DeviceSupport;
import com.camera.function.main.effect.filter.FilterPathHelper;
import com.camera.function.main.effect.filter.FilterThumbHelper;
import com.camera.function.main.util.AppConstants;
import com.image.singleselector.db.FavoriteDatabase;
import com.image.singleselector.util.ActivityLauncher;
import com.image.singleselector.entry.Image;

import java.io.File;

// Runnable that loads background data from SharedPreferences/file system
final class InitDataRunnable implements Runnable {
    final CameraMainActivity activity;

    InitDataRunnable(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Everything below runs off the UI thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // True only when both the AVC and the AAC encoder support checks return 1.
        activity.isLongPressRecording = DeviceSupport.getAvcEncoderSupport() == 1 && DeviceSupport.getAacEncoderSupport() == 1;

        try {
            activity.downloadPaths.clear();
            // Index 0 always holds "delete", followed by file names in whatever order listFiles
            // returns them.
            activity.downloadPaths.add("delete");
            File dir = new File(FilterPathHelper.getFilterDir());
            if (dir.exists() && dir.isDirectory()) {
                File[] files = dir.listFiles();
                // If listFiles returns null, reading its length throws and the catch below
                // rebuilds the list from placeholders.
                if (files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        activity.downloadPaths.add(files[i].getName());
                    }
                }
            }
            // Pads the list to exactly 20 entries with the string "null". For example, 5 filter
            // files give 6 entries, so 14 placeholders are added. With more than 19 files no
            // padding is added and the list grows past 20.
            if (activity.downloadPaths.size() < 20) {
                int pad = 20 - activity.downloadPaths.size();
                for (int i = 0; i < pad; i++) {
                    activity.downloadPaths.add("null");
                }
            }
        } catch (Exception e) {
            // Fallback: fill with placeholders
            try {
                activity.downloadPaths.clear();
                activity.downloadPaths.add("delete");
                // This path yields "delete" plus 20 "null" entries, 21 in all.
                for (int i = 0; i < 20; i++) {
                    activity.downloadPaths.add("null");
                }
            } catch (Exception e2) {
            }
        }

        CameraMainActivity.updateDownloadPaths(activity);
        CameraMainActivity.updateFavoriteList(activity);
        AppConstants.initAppData(activity);

        // Delete old filter thumbnails once
        File filesDir = activity.getFilesDir();
        // The flag defaults to true, so the first run deletes the old thumbnail folders and then
        // stores false, which skips this block on later runs. This block has no try, so a throw
        // here ends the rest of run().
        if (PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean("first_update_filter_thumbs", true)) {
            File thumbDir = new File(filesDir, "thumbs");
            if (thumbDir.exists() && thumbDir.isDirectory()) {
                FilterThumbHelper.deleteDir(thumbDir.getAbsolutePath());
            }
            FilterThumbHelper.deleteDir(FilterPathHelper.oldFilterThumbsDir);
            FilterThumbHelper.deleteDir(FilterPathHelper.oldEffectThumbsDir);
            FilterThumbHelper.deleteDir(FilterPathHelper.oldStickerThumbsDir);
            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putBoolean("first_update_filter_thumbs", false).apply();
        }

        // Extract bundled filter thumbs from assets
        if (filesDir != null) {
            try {
                File tempDir = new File(activity.getExternalCacheDir(), "temp");
                // The zip is first copied to a file named temp in the external cache and then
                // unzipped into filesDir. This happens on every run, not only once.
                FileIOUtils.writeFileFromIS(tempDir, activity.getResources().getAssets().open("filter/thumbs/thumbs.zip"));
                ZipUtils.unzipFile(tempDir.getAbsolutePath(), filesDir.getAbsolutePath());
            } catch (Exception e) {
            }
        }

        // Refresh local effects once
        try {
            if (PreferenceManager.getDefaultSharedPreferences(activity)
                    .getBoolean("need_to_refresh_local_effect", true)) {
                // The flag is stored false only after the refresh returns normally. If the refresh
                // throws, the flag stays true and the refresh is tried again on the next run.
                FilterThumbHelper.refreshLocalEffects(activity);
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                        .putBoolean("need_to_refresh_local_effect", false).apply();
            }
        } catch (Exception e) {
        }

        // Load favorites from database
        try {
            Cursor cursor = FavoriteDatabase.getInstance(activity).getReadableDatabase()
                    .query("favorite_table", null, null, null, null, null, null, null);
            // The list is cleared before reading, so a second run replaces its entries instead of
            // appending. A null cursor makes close() throw, and the catch absorbs that throw.
            ActivityLauncher.favoriteImages.clear();
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // getColumnIndexOrThrow throws if the column is missing. That ends the loop
                    // and keeps the items already added.
                    String path = cursor.getString(cursor.getColumnIndexOrThrow("favorite_path"));
                    long time = cursor.getLong(cursor.getColumnIndexOrThrow("favorite_time"));
                    long duration = cursor.getLong(cursor.getColumnIndexOrThrow("favorite_duration"));
                    Image item = new Image();
                    item.path = path;
                    item.time = time;
                    item.duration = duration;
                    ActivityLauncher.favoriteImages.add(item);
                }
            }
            cursor.close();
        } catch (Exception e) {
        }

        // Load filter favorite type names
        try {
            Cursor cursor = FilterDatabase.getInstance(activity).getReadableDatabase()
                    .query("filter_table", null, null, null, null, null, null, null);
            activity.filterTypeNames.clear();
            activity.filterFavoriteNames.clear();
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String typeName = cursor.getString(cursor.getColumnIndexOrThrow("filter_type_name"));
                    String favoriteName = cursor.getString(cursor.getColumnIndexOrThrow("filter_favorite_name"));
                    // Null values are skipped on their own, so the two lists can differ in length
                    // and are not aligned by row.
                    if (typeName != null) {
                        activity.filterTypeNames.add(typeName);
                    }
                    if (favoriteName != null) {
                        activity.filterFavoriteNames.add(favoriteName);
                    }
                }
            }
            cursor.close();
        } catch (Exception e) {
        }

        // These loaders run after both databases have been read.
        AppConstants.loadEffectList(activity);
        AppConstants.loadStickerList(activity);
        AppConstants.loadFilterList(activity);
        AppConstants.loadEmojiList(activity);
        AppConstants.loadCollageList(activity);
    }
}
