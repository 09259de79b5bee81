/*
 * Handles changes to the front camera video-size list preference for SettingsFragment. On each
 * change it turns the chosen value key into a readable resolution summary. For the larger sizes it
 * shows a warning toast when total memory is 2048 or less. It then marks the change in the static
 * CameraApplication.videoSizeChanged field and in the persisted "change_front_video_size" flag.
 * SettingsFragment.onCreate reads that flag to decide whether to show the stored choice or impose
 * a memory-based default.
 */
package com.camera.function.main.ui;

import android.preference.Preference;
import android.preference.PreferenceManager;

import com.base.common.widget.CustomToast;

final class FrontVideoSizeChangeListener implements Preference.OnPreferenceChangeListener {

    /**
     * Owning fragment, used only for its activity and resources when a warning toast is shown.
     */
    final SettingsFragment settingsFragment;

    FrontVideoSizeChangeListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    /**
     * Summary text is chosen by exact key match, so an unrecognised key leaves the summary
     * unchanged but is still recorded as a change below. Returning true lets the preference
     * persist newValue.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String value = newValue.toString();
        if (value != null) {
            if (value.equals("video_size_fhd")) {
                preference.setSummary("FHD 1920x1080");
                // FHD, 1:1 and HD share this guard: the toast appears only when getTotalMemory()
                // is at most 2048, and any exception from the check or toast is swallowed so the
                // selection is never blocked.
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
                // VGA is the one recognised size with no memory warning.
                preference.setSummary("VGA 640x480");
            }
        }
        CameraApplication.videoSizeChanged = true;
        // Once this is true, SettingsFragment.onCreate only rebuilds the summary from the stored
        // key instead of overwriting the value; apply() writes asynchronously.
        PreferenceManager.getDefaultSharedPreferences(CameraApplication.getAppContext()).edit().putBoolean("change_front_video_size", true).apply();
        return true;
    }
}
