package com.camera.function.main.device;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * What the device can record: a long press records video only when it has both encoders.
 */
public class DeviceSupport {

    /** 1 when the device has an H.264 video encoder. */
    public static int getAvcEncoderSupport() {
        return hasEncoder("video/avc") ? 1 : 0;
    }

    /** 1 when the device has an AAC audio encoder. */
    public static int getAacEncoderSupport() {
        return hasEncoder("audio/mp4a-latm") ? 1 : 0;
    }

    private static boolean hasEncoder(String mime) {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (info.isEncoder()) {
                for (String type : info.getSupportedTypes()) {
                    if (type.equalsIgnoreCase(mime)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
