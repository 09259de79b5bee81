/*
 * Opens the favourites database through one shared helper held per application context. onCreate
 * makes favorite_table with a path, a time and a duration column and no key, so the same path can
 * be stored twice.
 */
package com.image.singleselector.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The "My Favorites" folder: one row per favourite path in favorite_table.
 */
public class FavoriteDatabase extends SQLiteOpenHelper {

    private static FavoriteDatabase instance;
    private final Context context;

    private FavoriteDatabase(Context context) {
        super(context, "favorite.db", null, 1);
        this.context = context;
    }

    public static synchronized FavoriteDatabase getInstance(Context context) {
        // The helper is rebuilt whenever the caller's application context is not the one already
        // stored.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new FavoriteDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE favorite_table (favorite_path TEXT, favorite_time INTEGER, favorite_duration INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
