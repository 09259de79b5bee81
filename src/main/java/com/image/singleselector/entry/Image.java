package com.image.singleselector.entry;

/**
 * One photo or video of the album: its path, the time it was added and, for a video, its duration.
 */
public class Image {
    public String path;
    public long time;
    public long duration;
}
