package com.base.common.util;

/**
 * Tells the editions apart: the main edition is one of the camera builds, the others carry their
 * edition as the last part of the package name.
 */
public class PackageUtils {

    public static boolean isMainEditionPackage(String packageName) {
        return ChannelChecker.isMixCameraPackage(packageName) || ChannelChecker.isCameraXPackage(packageName)
                || ChannelChecker.isS10CameraPackage(packageName) || ChannelChecker.isAiFaceCameraPackage(packageName)
                || ChannelChecker.isMiCameraPackage(packageName) || ChannelChecker.isIosCameraPackage(packageName)
                || ChannelChecker.isS9CameraPackage(packageName);
    }

    public static boolean isFreeEditionPackage(String packageName) {
        return packageName != null && packageName.endsWith(".free");
    }

    public static boolean isLiteEditionPackage(String packageName) {
        return packageName != null && packageName.endsWith(".lite");
    }

    public static boolean isPlusEditionPackage(String packageName) {
        return packageName != null && packageName.endsWith(".plus");
    }

    public static boolean isPrimeEditionPackage(String packageName) {
        return packageName != null && packageName.endsWith(".prime");
    }
}
