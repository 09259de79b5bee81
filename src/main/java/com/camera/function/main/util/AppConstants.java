package com.camera.function.main.util;

import com.camera.function.main.effect.data.model.CaptureCallback;
import com.camera.function.main.filter.helper.FilterHelper;
import com.camera.function.main.filter.helper.FilterType;
import com.camera.function.main.ui.CameraMainActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Data of the app that the main screen loads at start.
 */
public class AppConstants {
    public static boolean useLocalThumbs;
    /** The built-in effects and filters, in the order their strips show them. */
    public static final List<CaptureCallback> effectList = new ArrayList<>();
    public static final List<FilterType> filterList = new ArrayList<>();

    /** The data the start-up of the main screen needs before the lists below. */
    public static void initAppData(CameraMainActivity activity) {
    }

    /** One effect per thumbnail in assets/effects/thumbs, in name order. */
    public static void loadEffectList(CameraMainActivity activity) {
        List<CaptureCallback> effects = new ArrayList<>();
        try {
            String[] thumbs = activity.getAssets().list("effects/thumbs");
            Arrays.sort(thumbs);
            for (String thumb : thumbs) {
                effects.add(new CaptureCallback(thumb.substring(0, thumb.lastIndexOf('.'))));
            }
        } catch (IOException e) {
        }
        effectList.clear();
        effectList.addAll(effects);
    }

    public static void loadStickerList(CameraMainActivity activity) {
    }

    /** The built-in filters: every type that is not a shop pack's. */
    public static void loadFilterList(CameraMainActivity activity) {
        List<FilterType> types = new ArrayList<>();
        for (FilterType type : FilterType.values()) {
            if (!FilterHelper.isShopFilter(type)) {
                types.add(type);
            }
        }
        filterList.clear();
        filterList.addAll(types);
    }

    public static void loadEmojiList(CameraMainActivity activity) {
    }

    public static void loadCollageList(CameraMainActivity activity) {
    }
}
