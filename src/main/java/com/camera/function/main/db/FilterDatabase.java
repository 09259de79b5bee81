/*
 * Keeps one helper per process over a version-1 "filter.db" file whose single table, filter_table,
 * has an autoincrement id plus a filter type name and a favourite name on each row; callers reach
 * it only through getInstance.
 */
package com.camera.function.main.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The user's filters: their type names and the names they marked as favourites.
 */
public class FilterDatabase extends SQLiteOpenHelper {
    private static FilterDatabase instance;

    private FilterDatabase(Context context) {
        super(context, "filter.db", null, 1);
    }

    public static synchronized FilterDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context is stored rather than the caller's, so the long-lived
            // singleton does not hold an activity alive.
            instance = new FilterDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE filter_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, filter_type_name TEXT, filter_favorite_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
