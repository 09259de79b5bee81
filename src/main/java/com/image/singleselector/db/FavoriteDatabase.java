package com.image.singleselector.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The pictures and videos marked as favourites.
 */
public class FavoriteDatabase extends SQLiteOpenHelper {
    private static FavoriteDatabase instance;

    private FavoriteDatabase(Context context) {
        super(context, "favorite.db", null, 1);
    }

    public static synchronized FavoriteDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new FavoriteDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE favorite_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, favorite_path TEXT, favorite_time INTEGER, favorite_duration INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
