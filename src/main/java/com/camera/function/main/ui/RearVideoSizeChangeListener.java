/*
 * Handles changes to the rear camera video-size list when stored capability flags say 4K recording
 * is supported, and SettingsFragment installs it only in that case. Each change turns the chosen
 * key into a resolution summary and may show a toast. The UHD choice always warns that 4K depends
 * on the phone. FHD, 1:1 and HD warn only when total memory is 2048 or less. Every change then
 * sets CameraApplication.videoSizeChanged and the persisted "change_rear_video_size" flag, which
 * the no-4K variant writes as well.
 */
package com.camera.function.main.ui;

import android.preference.Preference;
import android.preference.PreferenceManager;

import com.base.common.widget.CustomToast;

final class RearVideoSizeChangeListener implements Preference.OnPreferenceChangeListener {

    /**
     * Owning fragment, used only for its activity and resources when a toast is shown.
     */
    final SettingsFragment settingsFragment;

    RearVideoSizeChangeListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    /**
     * Keys are matched exactly in order; an unrecognised key changes no summary but still falls
     * through to the change flags, and returning true lets the preference save newValue.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String value = newValue.toString();
        if (value != null) {
            if (value.equals("video_size_uhd")) {
                preference.setSummary("UHD 4K, 3840x2160");
                // The UHD notice is shown regardless of memory; a toast failure is swallowed so
                // the 4K value is still accepted.
                try {
                    CustomToast.makeText(settingsFragment.getActivity(), "4K video need phone support, it may fail in some cases").show();
                } catch (Exception e) {
                }
            } else if (value.equals("video_size_fhd")) {
                preference.setSummary("FHD 1920x1080");
                // Same memory guard for FHD, 1:1 and HD: warn only when getTotalMemory() is at
                // most 2048, and ignore any exception from the check or the toast.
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
                // VGA is accepted silently, with no memory check.
                preference.setSummary("VGA 640x480");
            }
        }
        CameraApplication.videoSizeChanged = true;
        // This key is the same one the no-4K listener sets, so choosing a size through either
        // listener stops SettingsFragment from re-applying its memory-based rear default.
        PreferenceManager.getDefaultSharedPreferences(CameraApplication.getAppContext()).edit().putBoolean("change_rear_video_size", true).apply();
        return true;
    }
}
