package com.image.singleselector.util;

import com.image.singleselector.entry.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * What the gallery screens share.
 */
public class ActivityLauncher {
    public static final List<Image> favoriteImages = new ArrayList<>();
}
