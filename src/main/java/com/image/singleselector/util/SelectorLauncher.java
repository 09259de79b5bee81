package com.image.singleselector.util;

import android.app.Activity;
import android.os.Bundle;

public class SelectorLauncher {

    public static void startAlbum(Activity activity, Bundle albumConfig) {
        ActivityLauncher.launch(activity, albumConfig);
    }
}
