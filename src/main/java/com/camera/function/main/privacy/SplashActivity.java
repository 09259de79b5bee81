package com.camera.function.main.privacy;

import android.os.Bundle;

/**
 * Adds no behaviour of its own; everything comes from CameraPrivacyActivity.
 */
public class SplashActivity extends CameraPrivacyActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
