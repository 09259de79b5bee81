package com.camera.function.main.filter.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Names, thumbnails and shop packs of the filters.
 */
public class FilterHelper {
    public static final int SHOP_START = 95;

    /** BLACK_WHITE gives "Black White". */
    public static String getFilterName(FilterType type) {
        StringBuilder name = new StringBuilder();
        for (String word : type.name().split("_")) {
            name.append(name.length() == 0 ? "" : " ").append(word.charAt(0)).append(word.substring(1).toLowerCase(Locale.US));
        }
        return name.toString();
    }

    /** The filters of a shop pack ("outside_r", "season", ...), in their order. */
    public static ArrayList<FilterType> getShopFilterTypes(String pack) {
        ArrayList<FilterType> types = new ArrayList<>();
        String prefix = pack.toUpperCase(Locale.US) + "_";
        for (FilterType type : FilterType.values()) {
            if (isShopFilter(type) && type.name().startsWith(prefix) && type.name().substring(prefix.length()).matches("\\d+")) {
                types.add(type);
            }
        }
        return types;
    }

    public static boolean isShopFilter(FilterType type) {
        return type.ordinal() >= SHOP_START;
    }

    /** The thumbnail unpacked into the files folder (thumbs/black_white.png); the original's where a filter has
     *  none of its own. Null when neither is there. */
    public static Bitmap getFilterThumbnail(Context context, FilterType type) {
        File thumbs = new File(context.getFilesDir(), "thumbs");
        File thumb = new File(thumbs, type.name().toLowerCase(Locale.US) + ".png");
        return BitmapFactory.decodeFile((thumb.exists() ? thumb : new File(thumbs, "original.png")).getAbsolutePath());
    }
}
