/*
 * Builds sticker pack locations: each archive path joins a shared storage folder with a name
 * chosen by position, and extracted stickers live under the app's internal files directory.
 */
package com.brinelin.editlibrary;

import android.content.Context;

import com.base.common.util.StorageUtil;

public final class StickerConfig {

    public static final String basePath = StorageUtil.getFolderPath("");
    public static final String[] stickerFileNames = new String[]{"null", "emojis.zip", "face.zip", "glass.zip", "heart.zip", "shines.zip", "stars.zip"};

    /**
     * pos must be 0 to 6; position 0 gives the folder path followed by the literal text null.
     */
    public static String getStickerPath(int pos) {
        return basePath + stickerFileNames[pos];
    }

    public static String getStickerDir(Context context) {
        return context.getFilesDir() + "/Scamera/Sticker";
    }
}
