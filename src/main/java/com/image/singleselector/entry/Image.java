package com.image.singleselector.entry;

/**
 * A picture or video of the gallery.
 */
public class Image {
    public String path;
    public long time;
    public long duration;
}
