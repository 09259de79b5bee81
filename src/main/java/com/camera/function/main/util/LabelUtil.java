package com.camera.function.main.util;

import java.util.Locale;

/**
 * Texts of the main screen's hints.
 */
public class LabelUtil {
    /** The label of a camera value: "cloudy-daylight" gives "Cloudy daylight", "auto" gives "Auto". */
    public static String getLabel(String value) {
        String words = value.replace('-', ' ').replace('_', ' ');
        return words.isEmpty() ? words : Character.toUpperCase(words.charAt(0)) + words.substring(1);
    }

    /** 1.5 gives "1.5". */
    public static String formatZoom(float zoom) {
        return String.format(Locale.US, "%.1f", zoom);
    }
}
