package com.base.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.base.common.ShareAppInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Share targets, the download copy of a picture and the choice of the camera folder.
 */
public class ShareUtils {

    public static List<ShareAppInfo> shareApps = new ArrayList<ShareAppInfo>();

    /** The installed apps that accept an image sent with ACTION_SEND. */
    public static List<ShareAppInfo> getShareApps(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        List<ShareAppInfo> apps = new ArrayList<ShareAppInfo>();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            ShareAppInfo app = new ShareAppInfo();
            app.packageName = info.activityInfo.packageName;
            apps.add(app);
        }
        return apps;
    }

    /**
     * Copies the picture into the public Download folder under fileName (an empty name keeps the
     * picture's own) and has the media scanner add the copy.
     */
    public static void saveImageToDownloads(Context context, String path, String fileName) throws IOException {
        File src = new File(path);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        File dest = new File(dir, fileName == null || fileName.isEmpty() ? src.getName() : fileName);
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        MediaScannerConnection.scanFile(context, new String[]{dest.getAbsolutePath()}, null, null);
    }

    /**
     * True when the device's own camera folder DCIM/Camera exists: new pictures then go beside the
     * system camera's, otherwise into the app's folder DCIM/one hw camera.
     */
    public static boolean isCameraFolderEnabled() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").isDirectory();
    }
}
