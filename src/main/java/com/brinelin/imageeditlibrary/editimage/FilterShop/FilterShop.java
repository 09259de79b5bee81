/*
 * Lists the PNG thumbnails in one pack's folder, sorted by path. Both getters list the folder anew
 * and read the same sorted order, so the name and the path at an index belong to the same filter.
 */
package com.brinelin.imageeditlibrary.editimage.FilterShop;

import java.io.File;
import java.util.Arrays;

/**
 * The downloaded filter packs: each pack is a folder filter_shop/&lt;pack&gt; of the files folder holding one
 * thumbnail, &lt;name&gt;.png, per filter, in name order.
 */
public class FilterShop {

    private static File[] thumbs(String filesDir, String pack) {
        File[] files = new File(filesDir + File.separator + "filter_shop", pack).listFiles((dir, name) -> name.endsWith(".png"));
        // listFiles gives null when the folder is missing or unreadable. The empty array then
        // makes both getters return empty arrays.
        files = files == null ? new File[0] : files;
        Arrays.sort(files);
        return files;
    }

    public static String[] getFilterNames(String filesDir, String pack) {
        File[] files = thumbs(filesDir, pack);
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            // Drops the four characters of ".png", e.g. "warm.png" becomes "warm".
            names[i] = files[i].getName().substring(0, files[i].getName().length() - 4);
        }
        return names;
    }

    public static String[] getThumbPaths(String filesDir, String pack) {
        File[] files = thumbs(filesDir, pack);
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            paths[i] = files[i].getAbsolutePath();
        }
        return paths;
    }
}
