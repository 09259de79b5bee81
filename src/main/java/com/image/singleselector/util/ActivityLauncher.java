package com.image.singleselector.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.image.singleselector.AlbumActivity;
import com.image.singleselector.entry.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * The album's items (entries, newest first), the "My Favorites" folder and the way into the album.
 */
public class ActivityLauncher {

    public static List<Image> entries = new ArrayList<>();
    public static List<Image> favoriteImages = new ArrayList<>();

    /** Opens the album; albumConfig travels with it to the preview and back. */
    public static void startAlbum(Activity activity, Bundle albumConfig) {
        Intent intent = new Intent(activity, AlbumActivity.class);
        intent.putExtra(AlbumActivity.EXTRA_ALBUM_CONFIG, albumConfig);
        activity.startActivity(intent);
    }
}
