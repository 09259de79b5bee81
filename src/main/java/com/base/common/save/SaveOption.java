package com.base.common.save;

/**
 * What the user chose in the save dialog: the resolution ("Original", 1080 or 720) and the format ("JPG" or "PNG").
 */
public class SaveOption {

    public static class Resolution {

        public final String name;
        /** The shorter side of the saved image; 0 keeps the original size. */
        public final int size;

        Resolution(String name, int size) {
            this.name = name;
            this.size = size;
        }
    }

    public final Resolution resolution;
    public final String format;

    /** quality as stored: "Original", "1080" or "720". */
    public SaveOption(String quality, String format) {
        this.resolution = new Resolution(quality, "Original".equals(quality) ? 0 : Integer.parseInt(quality));
        this.format = format;
    }
}
