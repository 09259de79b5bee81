/*
 * Reuses the CameraPrivacyActivity launch flow unchanged, under another activity name.
 */
package com.camera.function.main.privacy;

public class SplashActivity extends CameraPrivacyActivity {
}
