package com.camera.function.main.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.camera.function.main.core.SaveCallback;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes pictures to files.
 */
public class BitmapUtil {

    /** Writes the bitmap (PNG for a .png path, else JPEG) on a thread of its own; the callback runs on the main thread. */
    public static void saveBitmap(final Bitmap bitmap, final String path, final SaveCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Exception error = null;
            try (OutputStream out = new FileOutputStream(path)) {
                boolean png = path.toLowerCase().endsWith(".png");
                if (!bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out)) {
                    error = new IOException("cannot encode " + path);
                }
            } catch (IOException e) {
                error = e;
            }
            final Exception result = error;
            main.post(() -> callback.onSaveComplete(result));
        }, "save-picture").start();
    }

    /** A picture of the app's assets; null when it is missing. */
    public static Bitmap loadFromAssets(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
