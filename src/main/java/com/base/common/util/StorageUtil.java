package com.base.common.util;

import com.blankj.utilcode.util.Utils;

import java.io.File;

/** The app's folder of downloaded things (stickers, effect thumbnails). */
public class StorageUtil {

    /** The folder, or a file in it, by name; "" gives the folder with a trailing separator. */
    public static String getFolderPath(String name) {
        return Utils.getApp().getFilesDir() + File.separator + "Scamera" + File.separator + name;
    }
}
