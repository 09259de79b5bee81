package com.camera.function.main.gif;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes an endlessly looping GIF89a file: the first frame sets the size, every frame shows for 250 ms (4 frames
 * a second) in a fixed 256-colour palette (3 bits red, 3 green, 2 blue), compressed with LZW.
 */
public class GifEncoder {
    private static final int DELAY_CS = 25;
    private int width, height;
    private Bitmap firstFrame;
    private OutputStream out;

    public void init(Bitmap firstFrame) {
        this.firstFrame = firstFrame;
        width = firstFrame.getWidth();
        height = firstFrame.getHeight();
    }

    /** Opens the file and writes the header, the palette, the loop block and the first frame. */
    public void start(String path) throws IOException {
        out = new BufferedOutputStream(new FileOutputStream(path));
        out.write("GIF89a".getBytes("US-ASCII"));
        writeShort(width);
        writeShort(height);
        out.write(0xF7); // global colour table of 256 entries, 8 bits a colour
        out.write(0);
        out.write(0);
        for (int i = 0; i < 256; i++) {
            out.write((i >> 5) * 255 / 7);
            out.write((i >> 2 & 7) * 255 / 7);
            out.write((i & 3) * 255 / 3);
        }
        out.write(new byte[]{0x21, (byte) 0xFF, 11});
        out.write("NETSCAPE2.0".getBytes("US-ASCII"));
        out.write(new byte[]{3, 1, 0, 0, 0});
        addFrame(firstFrame);
    }

    public void addFrame(Bitmap frame) throws IOException {
        if (frame.getWidth() != width || frame.getHeight() != height) {
            frame = Bitmap.createScaledBitmap(frame, width, height, true);
        }
        out.write(new byte[]{0x21, (byte) 0xF9, 4, 0});
        writeShort(DELAY_CS);
        out.write(new byte[]{0, 0, 0x2C});
        writeShort(0);
        writeShort(0);
        writeShort(width);
        writeShort(height);
        out.write(0);
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] indices = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            indices[i] = (byte) ((pixel >> 16 & 0xE0) | (pixel >> 11 & 0x1C) | (pixel >> 6 & 3));
        }
        out.write(8);
        writeBlocks(lzw(indices));
    }

    public void finish() throws IOException {
        out.write(0x3B);
        out.close();
    }

    /** Variable-width LZW codes, least significant bit first, from 9 bits up to 12; a full table starts again. */
    private static byte[] lzw(byte[] indices) {
        final int clear = 256, end = 257;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Map<Integer, Integer> table = new HashMap<>();
        int[] state = {9, 0, 0}; // code size, bit buffer, bits in it
        int next = end + 1;
        output(bytes, state, clear, next, true);
        int prefix = indices[0] & 0xFF;
        for (int i = 1; i < indices.length; i++) {
            int index = indices[i] & 0xFF;
            Integer known = table.get(prefix << 8 | index);
            if (known != null) {
                prefix = known;
                continue;
            }
            output(bytes, state, prefix, next, false);
            if (next < 4096) {
                table.put(prefix << 8 | index, next++);
            } else {
                table.clear();
                next = end + 1;
                output(bytes, state, clear, next, true);
            }
            prefix = index;
        }
        output(bytes, state, prefix, next, false);
        output(bytes, state, end, next, false);
        if (state[2] > 0) {
            bytes.write(state[1] & 0xFF);
        }
        return bytes.toByteArray();
    }

    /** Writes one code at the current size, then widens the codes once the table has outgrown them. */
    private static void output(ByteArrayOutputStream bytes, int[] state, int code, int next, boolean clear) {
        state[1] |= code << state[2];
        state[2] += state[0];
        while (state[2] >= 8) {
            bytes.write(state[1] & 0xFF);
            state[1] >>>= 8;
            state[2] -= 8;
        }
        if (clear) {
            state[0] = 9;
        } else if (state[0] < 12 && next > (1 << state[0]) - 1) {
            state[0]++;
        }
    }

    private void writeBlocks(byte[] data) throws IOException {
        for (int i = 0; i < data.length; i += 255) {
            int n = Math.min(255, data.length - i);
            out.write(n);
            out.write(data, i, n);
        }
        out.write(0);
    }

    private void writeShort(int value) throws IOException {
        out.write(value & 0xFF);
        out.write(value >> 8 & 0xFF);
    }
}
