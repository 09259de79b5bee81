/*
 * Wraps one Camera and changes its settings by reading Camera.Parameters, editing them and writing
 * them back through apply. Setters change only what the camera lists as supported. getParameters
 * and apply are each synchronized, but a read and the write that follows are two separate locked
 * calls. progressState mirrors the exposure compensation: the constructor seeds it from the
 * camera, and applyLevel and reset update it. refresh and clearProValues set pro mode from stored
 * preferences or return it to defaults.
 */
package com.camera.function.main.controller;

import android.content.SharedPreferences;
import android.graphics.Rect;
import android.hardware.Camera;
import android.preference.PreferenceManager;

import com.camera.function.main.ui.CameraApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Sets the parameters of the opened camera: flash, zoom, exposure level, focus areas, HDR.
 */
public class EffectController {
    /** The exposure-compensation level and its range. */
    public static class ProgressState {
        /**
         * The level last applied; it tracks only changes made through this controller.
         */
        public int current;
        /**
         * The limits the camera reported when the controller was created; applyLevel clamps to
         * them.
         */
        public int min;
        public int max;
    }

    /** A detected face, in the camera's -1000..1000 coordinates. */
    public static class FaceRect {
        public int confidence;
        public Rect bounds;
    }

    private final Camera camera;
    private final ProgressState progressState = new ProgressState();
    /**
     * Both start true, and nothing in this class changes them.
     */
    public boolean isOpened = true;
    public boolean ready = true;

    public EffectController(Camera camera) {
        this.camera = camera;
        // The exposure range is read once. If both limits are 0, the camera has no exposure
        // compensation and every level clamps to 0.
        Camera.Parameters params = camera.getParameters();
        progressState.current = params.getExposureCompensation();
        progressState.min = params.getMinExposureCompensation();
        progressState.max = params.getMaxExposureCompensation();
    }

    public synchronized Camera.Parameters getParameters() {
        return camera.getParameters();
    }

    private synchronized void apply(Camera.Parameters params) {
        camera.setParameters(params);
    }

    /**
     * Returns the live object, so callers see later changes without asking again.
     */
    public ProgressState getProgressState() {
        return progressState;
    }

    public void applyLevel(int level) {
        Camera.Parameters params = getParameters();
        // Example: with a range of -12..12, a level of 20 is applied as 12 and stored as current.
        int value = Math.max(progressState.min, Math.min(progressState.max, level));
        params.setExposureCompensation(value);
        apply(params);
        progressState.current = value;
    }

    /** "flash_off", "flash_auto", "flash_on", "flash_torch" as the camera names them. */
    public static String cameraFlashMode(String mode) {
        // Keeps the text after the first underscore, e.g. "flash_torch" gives "torch". A mode
        // without an underscore comes back whole because indexOf gives -1.
        return mode.substring(mode.indexOf('_') + 1);
    }

    public boolean isFlashModeSupported(String mode) {
        List<String> modes = getParameters().getSupportedFlashModes();
        // getSupportedFlashModes gives null on cameras without flash, which counts as unsupported.
        return modes != null && modes.contains(cameraFlashMode(mode));
    }

    public void setFlashMode(String mode) {
        if (isFlashModeSupported(mode)) {
            Camera.Parameters params = getParameters();
            params.setFlashMode(cameraFlashMode(mode));
            apply(params);
        }
    }

    /** Zoom by index into the camera's zoom ratios (0 = 1x). */
    public void setZoomLevel(int level) {
        Camera.Parameters params = getParameters();
        if (params.isZoomSupported()) {
            // Clamped to 0..getMaxZoom, which is the last index of the ratio list.
            params.setZoom(Math.max(0, Math.min(level, params.getMaxZoom())));
            apply(params);
        }
    }

    /** Zoom to the largest ratio the camera has that does not pass the given one (1.5 = 1.5x). */
    public void setZoom(float ratio) {
        Camera.Parameters params = getParameters();
        if (params.isZoomSupported()) {
            List<Integer> ratios = params.getZoomRatios();
            int level = 0;
            // Ratios are ascending and in hundredths. Example: ratios 100, 150, 200 and a ratio of
            // 1.7 give 170, so level stops at 1 (150). Any ratio below the second entry stays at
            // 0.
            while (level + 1 < ratios.size() && ratios.get(level + 1) <= Math.round(ratio * 100)) {
                level++;
            }
            setZoomLevel(level);
        }
    }

    public float getZoom() {
        Camera.Parameters params = getParameters();
        // The ratio at the current zoom index, in hundredths, turned into a factor; 150 gives 1.5.
        return params.isZoomSupported() ? params.getZoomRatios().get(params.getZoom()) / 100f : 1f;
    }

    public boolean setFocusAreas(ArrayList<Camera.Area> areas) {
        Camera.Parameters params = getParameters();
        // A camera without focus areas is left unchanged, and the caller learns this from false.
        if (params.getMaxNumFocusAreas() <= 0) {
            return false;
        }
        params.setFocusAreas(areas);
        // Metering uses the same areas where the camera allows it, so exposure is measured where
        // focus is taken.
        if (params.getMaxNumMeteringAreas() > 0) {
            params.setMeteringAreas(areas);
        }
        if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            // Switches to auto focus where the camera offers it; otherwise the current focus mode
            // stays.
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        apply(params);
        return true;
    }

    public void lockExposure() {
        Camera.Parameters params = getParameters();
        // The lock holds until reset clears it.
        if (params.isAutoExposureLockSupported()) {
            params.setAutoExposureLock(true);
            apply(params);
        }
    }

    public void setHdr(boolean on) {
        Camera.Parameters params = getParameters();
        List<String> scenes = params.getSupportedSceneModes();
        if (scenes != null && scenes.contains(Camera.Parameters.SCENE_MODE_HDR)) {
            // Turning HDR off selects the auto scene, replacing whatever scene was set before.
            params.setSceneMode(on ? Camera.Parameters.SCENE_MODE_HDR : Camera.Parameters.SCENE_MODE_AUTO);
            apply(params);
        }
    }

    /** The night scene, where the camera has one. */
    public void setNight(boolean on) {
        Camera.Parameters params = getParameters();
        if (has(params.getSupportedSceneModes(), Camera.Parameters.SCENE_MODE_NIGHT)) {
            // HDR and night share the scene mode, so switching one on replaces the other.
            params.setSceneMode(on ? Camera.Parameters.SCENE_MODE_NIGHT : Camera.Parameters.SCENE_MODE_AUTO);
            apply(params);
        }
    }

    public void setWhiteBalance(String whiteBalance) {
        Camera.Parameters params = getParameters();
        if (has(params.getSupportedWhiteBalance(), whiteBalance)) {
            params.setWhiteBalance(whiteBalance);
            apply(params);
        }
    }

    public void setFocusMode(String focusMode) {
        Camera.Parameters params = getParameters();
        if (has(params.getSupportedFocusModes(), focusMode)) {
            params.setFocusMode(focusMode);
            apply(params);
        }
    }

    /**
     * A supported-value list may be null when the camera lacks that setting entirely.
     */
    private static boolean has(List<String> values, String value) {
        return values != null && values.contains(value);
    }

    /** Applies the stored values of pro mode: scene, white balance, colour effect and ISO. */
    public void refresh() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getAppContext());
        // The defaults mean auto scene, auto white balance, no colour effect and auto ISO when
        // nothing is stored.
        applyProValues(prefs.getString("preference_scene", "auto"), prefs.getString("preference_white_balance", "auto"),
                prefs.getString("preference_color", "none"), prefs.getString("preference_iso", "auto"));
    }

    /** Back to auto for what pro mode sets: scene, white balance, colour effect, ISO, focus and exposure. */
    public void clearProValues() {
        applyProValues("auto", "auto", "none", "auto");
        // Focus and exposure go through their own setters, each a separate parameter write after
        // applyProValues' write.
        setFocusMode("auto");
        applyLevel(0);
    }

    private void applyProValues(String scene, String whiteBalance, String color, String iso) {
        Camera.Parameters params = getParameters();
        if (has(params.getSupportedSceneModes(), scene)) {
            params.setSceneMode(scene);
        }
        if (has(params.getSupportedWhiteBalance(), whiteBalance)) {
            params.setWhiteBalance(whiteBalance);
        }
        if (has(params.getSupportedColorEffects(), color)) {
            params.setColorEffect(color);
        }
        // Camera.Parameters has no ISO setter, so ISO goes through the raw "iso-values" and "iso"
        // keys. A camera without "iso-values" keeps its ISO.
        String isoValues = params.get("iso-values");
        if (isoValues != null && Arrays.asList(isoValues.split(",")).contains(iso)) {
            params.set("iso", iso);
        }
        // One write carries all four values; an unsupported value is left out rather than
        // rejected.
        apply(params);
    }

    /** Back to the plain preview: exposure level 0, exposure unlocked, and the preview running. */
    public void reset() {
        Camera.Parameters params = getParameters();
        // Set without a range check, since 0 lies in every camera's exposure range.
        params.setExposureCompensation(0);
        if (params.isAutoExposureLockSupported()) {
            params.setAutoExposureLock(false);
        }
        apply(params);
        progressState.current = 0;
        // Restarts the preview once the reset parameters are written.
        camera.startPreview();
    }
}
