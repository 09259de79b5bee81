/*
 * Each method compares a package name with one fixed build name by exact string equality. The
 * literal is the receiver of equals, so a null name yields false instead of throwing. A different
 * suffix or letter case never matches.
 */
package com.base.common.util;

/**
 * Tells the builds of the camera apart by their package name.
 */
public class ChannelChecker {

    public static boolean isMixCameraPackage(String packageName) {
        return "com.camera.mix.camera".equals(packageName);
    }

    public static boolean isCameraXPackage(String packageName) {
        return "com.camera.x".equals(packageName);
    }

    public static boolean isS10CameraPackage(String packageName) {
        return "com.camera.one.s10.camera".equals(packageName);
    }

    public static boolean isAiFaceCameraPackage(String packageName) {
        return "com.goodcam.filter.aiface".equals(packageName);
    }

    public static boolean isMiCameraPackage(String packageName) {
        return "cool.mi.camera".equals(packageName);
    }

    public static boolean isIosCameraPackage(String packageName) {
        return "cool.ios.camera".equals(packageName);
    }

    public static boolean isS9CameraPackage(String packageName) {
        return "com.camera.s9.camera".equals(packageName);
    }
}
