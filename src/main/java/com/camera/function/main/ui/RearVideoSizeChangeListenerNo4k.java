/*
 * Handles changes to the rear camera video-size list on devices whose stored flags say 4K
 * recording is unsupported. It matches the same keys as the 4K listener except UHD. FHD, 1:1 and
 * HD show a toast when total memory is 2048 or less. Every change then sets
 * CameraApplication.videoSizeChanged and the shared "change_rear_video_size" flag.
 * SettingsFragment chooses between this class and RearVideoSizeChangeListener from the
 * "is_support_4k_record" preference.
 */
package com.camera.function.main.ui;

import android.preference.Preference;
import android.preference.PreferenceManager;

import com.base.common.widget.CustomToast;

final class RearVideoSizeChangeListenerNo4k implements Preference.OnPreferenceChangeListener {

    /**
     * Owning fragment, used only for its activity and resources when the memory warning is shown.
     */
    final SettingsFragment settingsFragment;

    RearVideoSizeChangeListenerNo4k(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    /**
     * A "video_size_uhd" value is not matched here, so it would keep the old summary while still
     * being saved and flagged as a change; returning true always lets the new value persist.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String value = newValue.toString();
        if (value != null) {
            if (value.equals("video_size_fhd")) {
                preference.setSummary("FHD 1920x1080");
                // FHD, 1:1 and HD warn only when getTotalMemory() is at most 2048, and any
                // exception from the check or toast is dropped so the selection still succeeds.
                try {
                    if (CameraApplication.getTotalMemory() <= 2048) {
                        CustomToast.makeText(settingsFragment.getActivity(), settingsFragment.getResources().getString(androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert)).show();
                    }
                } catch (Exception e) {
                }
            } else if (value.equals("video_size_1_1")) {
                preference.setSummary("1:1 1440x1440");
                try {
                    if (CameraApplication.getTotalMemory() <= 2048) {
                        CustomToast.makeText(settingsFragment.getActivity(), settingsFragment.getResources().getString(androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert)).show();
                    }
                } catch (Exception e) {
                }
            } else if (value.equals("video_size_hd")) {
                preference.setSummary("HD 1280x720");
                try {
                    if (CameraApplication.getTotalMemory() <= 2048) {
                        CustomToast.makeText(settingsFragment.getActivity(), settingsFragment.getResources().getString(androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert)).show();
                    }
                } catch (Exception e) {
                }
            } else if (value.equals("video_size_vga")) {
                preference.setSummary("VGA 640x480");
            }
        }
        CameraApplication.videoSizeChanged = true;
        // Shares the rear flag with the 4K listener, so SettingsFragment keeps the user's stored
        // rear size on the next open instead of forcing a default.
        PreferenceManager.getDefaultSharedPreferences(CameraApplication.getAppContext()).edit().putBoolean("change_rear_video_size", true).apply();
        return true;
    }
}
