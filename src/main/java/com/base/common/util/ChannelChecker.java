package com.base.common.util;

/**
 * Tells the app's builds apart by their package name.
 */
public class ChannelChecker {

    /** The build that this project is made for. */
    public static boolean matchesPrimaryPackage(String packageName) {
        return "com.goodcam.filter.aiface".equals(packageName);
    }

    /** The family's default build (the one whose file provider the gallery's share falls back to). */
    public static boolean matchesSecondaryPackage(String packageName) {
        return "com.camera.s9.camera".equals(packageName);
    }
}
