package com.camera.function.main.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs pictures: a box blur over a scaled-down copy.
 */
public class BitmapBlurHelper {

    /** The bitmap scaled by scale, then blurred by radius pixels each way; null for no bitmap. */
    public static Bitmap blur(Context context, Bitmap bitmap, int radius, float scale) {
        if (bitmap == null) {
            return null;
        }
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale)), h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        pixels = boxBlur(boxBlur(pixels, w, h, radius, 1, w), h, w, radius, w, 1);
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /** Averages each of the lines (count of them, len long) over 2*radius+1 pixels; step is the pixel step in a line. */
    private static int[] boxBlur(int[] in, int lines, int len, int radius, int lineStep, int step) {
        int[] out = new int[in.length];
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++, n++) {
                    int c = in[line * lineStep + k * step];
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                out[line * lineStep + i * step] = 0xff000000 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }
}
