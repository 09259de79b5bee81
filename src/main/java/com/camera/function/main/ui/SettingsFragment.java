/*
 * Builds the camera settings screen from one of two preference XML layouts and wires its
 * preferences. List preferences get summaries from their stored keys, plus change listeners that
 * refresh the summary and log an analytics parameter. Switches log on/off events, and link-style
 * entries open feedback, rating, sharing, privacy, sticker or store screens behind a shared 500 ms
 * click guard. Video-size lists take their entry arrays and listener classes from stored
 * capability flags and, until the user has chosen, a value from total memory. Static helpers pick
 * camera preview sizes by height against the screen width, and a nested dialog stores the chosen
 * save folder.
 */
package com.camera.function.main.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;

import com.base.common.dialog.RateDialogHelper;
import com.base.common.widget.CustomToast;
import com.camera.function.main.feedback.CameraFeedBackMoreActivity;
import com.camera.function.main.privacy.CameraPrivacyDetailActivity;
import com.camera.function.main.service.NotificationJobService;
import com.camera.function.main.service.NotificationService;
import com.camera.function.main.util.AnalyticsUtil;
import com.camera.function.main.util.FileNames;
import com.camera.function.main.util.DeviceChecker;
import com.goodcam.filter.aiface.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends PreferenceFragment {
	
	/**
	 * Copied from the "isCollageMode" argument in onCreate; when true both photo resolution lists
	 * are disabled.
	 */
	private boolean collageMode;
	private ListPreference rearResolutionPref, frontResolutionPref;
	/**
	 * Static, so it is shared by all instances and must be set true before onCreate runs or the
	 * face detection option is removed from the screen.
	 */
	public static boolean faceDetectionSupported = false; // whether face detection is supported by this device
	/**
	 * Assigned in onCreate and never changed afterwards; their entries, values and listeners
	 * depend on the 4K and square-preview flags.
	 */
	private ListPreference rearVideoSizePref, frontVideoSizePref;
	/**
	 * Time in milliseconds of the last accepted click on the link-style preferences; it starts at
	 * 0 so the first click always passes, and because all those handlers share it, a click on one
	 * blocks the others for 500 ms.
	 */
	private long lastClickTime;

	/**
	 * Runs each preference's setup in sequence against the default SharedPreferences; every
	 * findPreference result is used without a null check, so each key must exist in both XML
	 * layouts.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState)	{
		super.onCreate(savedInstanceState);

		Bundle bundle = this.getArguments();
		// getArguments() must return a bundle here; the flag itself defaults to false when absent.
		collageMode = bundle.getBoolean("isCollageMode", false);

		/**
		 * 通过屏幕尺寸 判断pad
		 */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

			// A screen size class of large or above counts as a tablet and gets the
			// preferences_4_x layout, as do all devices below Lollipop.
			boolean isTablet = (getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
			if (isTablet) {
				addPreferencesFromResource(R.xml.preferences_4_x);
			} else {
				addPreferencesFromResource(R.xml.preferences);
			}

		} else {
			addPreferencesFromResource(R.xml.preferences_4_x);
		}
		
		//设置默认打开的相机
		ListPreference camera_mode_pref = (ListPreference)this.findPreference("preference_default_camera");
		// Read once and reused for every initial summary below; summaries are only set when a
		// stored value exists, otherwise the XML summary stays.
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		String camera_mode = sharedPreferences.getString("preference_default_camera", null);
		if (camera_mode != null) {
			if (camera_mode.equals("default_rear_camera")) {
				camera_mode_pref.setSummary(getResources().getString(com.applovin.sdk.R.style.com_applovin_mediation_MaxDebuggerActivity_Theme));
			} else if (camera_mode.equals("default_front_camera")) {
				camera_mode_pref.setSummary(getResources().getString(androidx.appcompat.R.style.Widget_AppCompat_ListView_Menu));
			} 
		}
		camera_mode_pref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			// Rear and front keys map to resource strings for the summary and to fixed analytics
			// labels; any other key is saved without a summary change.
			public boolean onPreferenceChange(Preference arg0, Object newValue) {
				String value = newValue.toString();
				if (value != null) {
					if (value.equals("default_rear_camera")) {
						arg0.setSummary(getResources().getString(com.applovin.sdk.R.style.com_applovin_mediation_MaxDebuggerActivity_Theme));
						AnalyticsUtil.logEvent(getActivity(), "set_click_defaultcam_para", "Rear camera");
					} else if (value.equals("default_front_camera")) {
						arg0.setSummary(getResources().getString(androidx.appcompat.R.style.Widget_AppCompat_ListView_Menu));
						AnalyticsUtil.logEvent(getActivity(), "set_click_defaultcam_para", "Front camera");
					}
				}
				return true;
			}
		});
		camera_mode_pref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			// Only logs the click; the list dialog is still opened by the preference itself.
			public boolean onPreferenceClick(Preference preference) {
				MobclickAgent.onEvent(getActivity(),"set_click_defaultcam");
				return true;
			}
		});
		//设置日期时间默认格式
		ListPreference dateformat_pref = (ListPreference)this.findPreference("preference_stamp_dateformat");
		String dateformat = sharedPreferences.getString("preference_stamp_dateformat", null);
		if (dateformat != null) {
			// Each stored date format key maps to its summary; the three numeric formats show the
			// pattern text directly, while default and none use resource strings.
			if (dateformat.equals("preference_stamp_dateformat_default")) {
				dateformat_pref.setSummary(getResources().getString(androidx.appcompat.R.style.Widget_AppCompat_Light_DropDownItem_Spinner));
			} else if (dateformat.equals("preference_stamp_dateformat_yyyymmdd")) {
				dateformat_pref.setSummary("yyyy/mm/dd");
			} else if (dateformat.equals("preference_stamp_dateformat_ddmmyyyy")) {
				dateformat_pref.setSummary("dd/mm/yyyy");
			} else if (dateformat.equals("preference_stamp_dateformat_mmddyyyy")) {
				dateformat_pref.setSummary("mm/dd/yyyy");
			} else if (dateformat.equals("preference_stamp_dateformat_none")) {
				dateformat_pref.setSummary(getResources().getString(androidx.appcompat.R.style.Widget_AppCompat_Spinner));
			} 
		}
		dateformat_pref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			// Mirrors the initial mapping above and also logs the readable label, so the two
			// chains must be kept in step when a format is added.
			public boolean onPreferenceChange(Preference arg0, Object newValue) {
				String value = newValue.toString();
				if (value != null) {
					if (value.equals("preference_stamp_dateformat_default")) {
						arg0.setSummary(getResources().getString(androidx.appcompat.R.style.Widget_AppCompat_Light_DropDownItem_Spinner));
						AnalyticsUtil.logEvent(getActivity(), "set_click_datestamp_para", "Default");
					} else if (value.equals("preference_stamp_dateformat_yyyymmdd")) {
						arg0.setSummary("yyyy/mm/dd");
						AnalyticsUtil.logEvent(getActivity(), "set_click_datestamp_para", "yyyy/mm/dd");
					} else if (value.equals("preference_stamp_dateformat_ddmmyyyy")) {
						arg0.setSummary("dd/mm/yyyy");
						AnalyticsUtil.logEvent(getActivity(), "set_click_datestamp_para", "dd/mm/yyyy");
					} else if (value.equals("preference_stamp_dateformat_mmddyyyy")) {
						arg0.setSummary("mm/dd/yyyy");
						AnalyticsUtil.logEvent(getActivity(), "set_click_datestamp_para", "mm/dd/yyyy");
					} else if (value.equals("preference_stamp_dateformat_none")) {
						arg0.setSummary(getResources().getString(androidx.appcompat.R.style.Widget_AppCompat_Spinner));
						AnalyticsUtil.logEvent(getActivity(), "set_click_datestamp_para", "None");
					}
				}
				return true;
			}
		});
		dateformat_pref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				MobclickAgent.onEvent(getActivity(),"set_click_datestamp");
				return true;
			}
		});
		//设置时间簿默认格式
		ListPreference timeformat_pref = (ListPreference)this.findPreference("preference_stamp_timeformat");
		String timeformat = sharedPreferences.getString("preference_stamp_timeformat", null);
		if (timeformat != null) {
			// Four time format keys map to resource strings; an unknown stored key keeps the XML
			// summary.
			if (timeformat.equals("preference_stamp_timeformat_default")) {
				timeformat_pref.setSummary(getResources().getString(androidx.appcompat.R.style.Widget_AppCompat_Light_DropDownItem_Spinner));
			} else if (timeformat.equals("preference_stamp_timeformat_12hour")) {
				timeformat_pref.setSummary(getResources().getString(androidx.appcompat.R.style.Widget_AppCompat_Light_ActionBar_TabView_Inverse));
			} else if (timeformat.equals("preference_stamp_timeformat_24hour")) {
				timeformat_pref.setSummary(getResources().getString(androidx.appcompat.R.style.Widget_AppCompat_Light_ActionButton_CloseMode));
			} else if (timeformat.equals("preference_stamp_timeformat_none")) {
				timeformat_pref.setSummary(getResources().getString(androidx.appcompat.R.style.Widget_AppCompat_Spinner));
			} 
		}
		timeformat_pref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			// Same mapping as the initial summary plus an analytics label such as "12 hour" or "24
			// hour".
			public boolean onPreferenceChange(Preference arg0, Object newValue) {
				String value = newValue.toString();
				if (value != null) {
					if (value.equals("preference_stamp_timeformat_default")) {
						arg0.setSummary(getResources().getString(androidx.appcompat.R.style.Widget_AppCompat_Light_DropDownItem_Spinner));
						AnalyticsUtil.logEvent(getActivity(), "set_click_timestamp_para", "Default");
					} else if (value.equals("preference_stamp_timeformat_12hour")) {
						arg0.setSummary(getResources().getString(androidx.appcompat.R.style.Widget_AppCompat_Light_ActionBar_TabView_Inverse));
						AnalyticsUtil.logEvent(getActivity(), "set_click_timestamp_para", "12 hour");
					} else if (value.equals("preference_stamp_timeformat_24hour")) {
						arg0.setSummary(getResources().getString(androidx.appcompat.R.style.Widget_AppCompat_Light_ActionButton_CloseMode));
						AnalyticsUtil.logEvent(getActivity(), "set_click_timestamp_para", "24 hour");
					} else if (value.equals("preference_stamp_timeformat_none")) {
						arg0.setSummary(getResources().getString(androidx.appcompat.R.style.Widget_AppCompat_Spinner));
						AnalyticsUtil.logEvent(getActivity(), "set_click_timestamp_para", "None");
					}
				}
				return true;
			}
		});
		timeformat_pref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				MobclickAgent.onEvent(getActivity(),"set_click_timestamp");
				return true;
			}
		});
		//设置音量键默认
		ListPreference volume_pref = (ListPreference)this.findPreference("preference_volume");
		String volume = sharedPreferences.getString("preference_volume", null);
		if (volume != null) {
			// The volume key action is one of four stored keys, each mapped to its own string
			// resource.
			if (volume.equals("volume_take_pictures")) {
				volume_pref.setSummary(getResources().getString(R.string.preference_take_pictures));
			} else if (volume.equals("volume_record_video")) {
				volume_pref.setSummary(getResources().getString(R.string.preference_record_video));
			} else if (volume.equals("volume_zoom")) {
				volume_pref.setSummary(getResources().getString(R.string.preference_zoom));
			} else if (volume.equals("volume_system_volume")) {
				volume_pref.setSummary(getResources().getString(R.string.preference_system_volum));
			}
		}
		volume_pref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			// Updates the summary and logs the action label; the value itself is persisted because
			// the listener returns true.
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				String value = newValue.toString();
				if (value != null) {
					if (value.equals("volume_take_pictures")) {
						preference.setSummary(getResources().getString(R.string.preference_take_pictures));
						AnalyticsUtil.logEvent(getActivity(), "set_click_volumekey_para", "Take pictures");
					} else if (value.equals("volume_record_video")) {
						preference.setSummary(getResources().getString(R.string.preference_record_video));
						AnalyticsUtil.logEvent(getActivity(), "set_click_volumekey_para", "Record video");
					} else if (value.equals("volume_zoom")) {
						preference.setSummary(getResources().getString(R.string.preference_zoom));
						AnalyticsUtil.logEvent(getActivity(), "set_click_volumekey_para", "Zoom");
					} else if (value.equals("volume_system_volume")) {
						preference.setSummary(getResources().getString(R.string.preference_system_volum));
						AnalyticsUtil.logEvent(getActivity(), "set_click_volumekey_para", "System volume");
					}
				}
				return true;
			}
		});
		volume_pref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				MobclickAgent.onEvent(getActivity(),"set_click_volumekey");
				return true;
			}
		});	
		//设置网格默认
		ListPreference grid_pref = (ListPreference)this.findPreference("preference_grid");
		String grid = sharedPreferences.getString("preference_grid", null);
		if (grid != null) {
			// The grid summary is "3x3" as literal text, while none and square come from
			// resources.
			if (grid.equals("preference_grid_none")) {
				grid_pref.setSummary(getResources().getString(androidx.appcompat.R.style.Widget_AppCompat_Spinner));
			} else if (grid.equals("preference_grid_3x3")) {
				grid_pref.setSummary("3x3");
			} else if (grid.equals("preference_grid_square")) {
				grid_pref.setSummary(getResources().getString(R.string.preference_square));
			}
		}
		grid_pref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			// Same three cases as the initial mapping, each logged with a readable label.
			public boolean onPreferenceChange(Preference arg0, Object newValue) {
				String value = newValue.toString();
				if (value != null) {
					if (value.equals("preference_grid_none")) {
						arg0.setSummary(getResources().getString(androidx.appcompat.R.style.Widget_AppCompat_Spinner));
						AnalyticsUtil.logEvent(getActivity(), "set_click_grid_para", "None");
					} else if (value.equals("preference_grid_3x3")) {
						arg0.setSummary("3x3");
						AnalyticsUtil.logEvent(getActivity(), "set_click_grid_para", "3x3");
					} else if (value.equals("preference_grid_square")) {
						arg0.setSummary(getResources().getString(R.string.preference_square));
						AnalyticsUtil.logEvent(getActivity(), "set_click_grid_para", "Square");
					}
				}
				return true;
			}
		});
		grid_pref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				MobclickAgent.onEvent(getActivity(),"set_click_grid");
				return true;
			}
		});	
		//设置定时器默认
		ListPreference timer_pref = (ListPreference)this.findPreference("preference_timer");
		String timer = sharedPreferences.getString("preference_timer", null);
		if (timer != null) {
			// The stored timer value is shown as-is with a unit suffix; for example a stored "3"
			// shows as "3" followed by the unit string.
			timer_pref.setSummary(timer + getResources().getString(R.string.preference_unit_s));
		}
		timer_pref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// Any value is accepted without a key check; the analytics label appends "S", so
				// "10" is logged as "10S".
				String value = newValue.toString();
				if (value != null) {
					preference.setSummary(value + getResources().getString(R.string.preference_unit_s));
					AnalyticsUtil.logEvent(getActivity(), "set_click_timer_para", value + "S");
				}
				return true;
			}
		});
		timer_pref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				MobclickAgent.onEvent(getActivity(),"set_click_timer");
				return true;
			}
		});	
		//设置app版本号
		Preference version_pref = this.findPreference("preference_version");
		try {
			synchronized (SettingsFragment.class){
				// The version summary is a fixed literal, not read from the package manager.
				version_pref.setSummary("v2.1(12)");	
			}				
		} catch (Exception e) {
		}
		version_pref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				// Two guards apply: the shared 500 ms window and DeviceChecker.isFastClick. When
				// the second one rejects the click it returns early without updating
				// lastClickTime.
				if (System.currentTimeMillis() - lastClickTime > 500L) {
					if (DeviceChecker.isFastClick(com.blankj.utilcode.util.Utils.getApp())) {
						return true;
					}
					openAppStorePage(getActivity(), getActivity().getPackageName());
					lastClickTime = System.currentTimeMillis();
				}
				return false;
			}
		});	
		// 设置feedback
		this.findPreference("preference_feedback").setOnPreferenceClickListener(new OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				if (System.currentTimeMillis() - lastClickTime > 500L) {
					Intent intent = new Intent(getActivity(), CameraFeedBackMoreActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// The activity is only started if the package manager resolves the intent, and
					// the 500 ms window restarts even when nothing could be opened.
					if (getActivity().getPackageManager().resolveActivity(
							intent, 0) != null) {
						getActivity().startActivity(intent);
						getActivity().overridePendingTransition(
								R.anim.activity_in, 0);
					}
					lastClickTime = System.currentTimeMillis();
				}
				return false;
			}
		});
		//设置rate
		this.findPreference("preference_rate").setOnPreferenceClickListener(new OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				if (System.currentTimeMillis() - lastClickTime > 500L) {
					// lastClickTime is refreshed even when isFastClick suppresses the dialog, so a
					// rejected click still starts a new 500 ms window.
					if (!DeviceChecker.isFastClick(com.blankj.utilcode.util.Utils.getApp())) {
						RateDialogHelper.showRateDialog(getActivity());
					}
					lastClickTime = System.currentTimeMillis();
				}
				return false;
			}
		});	
		//设置share
		this.findPreference("preference_share").setOnPreferenceClickListener(new OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				if (System.currentTimeMillis() - lastClickTime > 500L) {
					if (!DeviceChecker.isFastClick(com.blankj.utilcode.util.Utils.getApp())) {
						try {
							// Sends plain text with a subject through the system chooser; any
							// exception while building or starting it is ignored.
							Intent intent = new Intent(android.content.Intent.ACTION_SEND);
					        intent.setType("text/plain");
					        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.preference_share_subject));
					        intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.preference_share_message));
					        getActivity().startActivity( Intent.createChooser(intent, getResources().getString(R.string.preference_share)));
						} catch (Exception e) {
						}
					}
					lastClickTime = System.currentTimeMillis();
				}
				return false;
			}
		});
		//拍照时开启放大镜
		Preference zoomPref = this.findPreference("preference_photo_zoom_lens");
		zoomPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// newValue is cast to Boolean, which holds for two-state preferences; this and the
				// toggles below only log on/off events and return true so the value is stored.
				if((Boolean)newValue) {
					MobclickAgent.onEvent(getActivity(),"set_click_zoom_lens_on");
				}else {
					MobclickAgent.onEvent(getActivity(),"set_click_zoom_lens_off");
				}
				return true;
			}
		});
		//拍照时开启水印
		Preference photoWatermarkPref = this.findPreference("preference_photo_watermark");
		photoWatermarkPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				if((Boolean)newValue) {
					MobclickAgent.onEvent(getActivity(),"set_click_watermark_on");
				}else {
					MobclickAgent.onEvent(getActivity(),"set_click_watermark_off");
				}
				return true;
			}
		});
		
		// initialise face detection option
		Preference facePref = this.findPreference("preference_face_detection");
		facePref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				if((Boolean)newValue) {
					MobclickAgent.onEvent(getActivity(),"set_click_facedetection_on");
				}else {
					MobclickAgent.onEvent(getActivity(),"set_click_facedetection_off");
				}
				return true;
			}
		});
		//preference_photo_focus_shoot
		Preference shootPref = this.findPreference("preference_photo_focus_shoot");
		shootPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				if((Boolean)newValue) {
					MobclickAgent.onEvent(getActivity(),"set_click_photo_focus_shoot_on");
				}else {
					MobclickAgent.onEvent(getActivity(),"set_click_photo_focus_shoot_off");
				}
				return true;
			}
		});
		// reviewPictures
		SwitchPreference reviewPictures = (SwitchPreference)this.findPreference("preference_review_pictures");
		// Sets the switch from the stored value, false when absent.
		boolean isSelect = sharedPreferences.getBoolean("preference_review_pictures", false);
        // The listener is attached after the initial state is set, so this setChecked call does
        // not log an analytics event.
        if (isSelect) {
        	reviewPictures.setChecked(true);
        } else {
        	reviewPictures.setChecked(false);
        }
		reviewPictures.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				if((Boolean)newValue) {
					MobclickAgent.onEvent(getActivity(),"set_click_review_on");
				}else {
					MobclickAgent.onEvent(getActivity(),"set_click_review_off");
				}
				return true;
			}
		});
		
		//preference_f_camera_mirror
		Preference mirrorPref = this.findPreference("preference_f_camera_mirror");
		mirrorPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				if((Boolean)newValue) {
					MobclickAgent.onEvent(getActivity(),"set_click_mirror_on");
				}else {
					MobclickAgent.onEvent(getActivity(),"set_click_mirror_off");
				}
				return true;
			}
		});
		//preference_shutter_sound
		Preference shutterSoundPref = this.findPreference("preference_shutter_sound");
		shutterSoundPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				if((Boolean)newValue) {
					MobclickAgent.onEvent(getActivity(),"set_click_sound_on");
				}else {
					MobclickAgent.onEvent(getActivity(),"set_click_sound_off");
				}
				return true;
			}
		});
		//preference_floating_camera_button
		Preference floatPref = this.findPreference("preference_floating_camera_button");
		floatPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				if((Boolean)newValue) {
					MobclickAgent.onEvent(getActivity(),"set_click_floatbutton_on");
				}else {
					MobclickAgent.onEvent(getActivity(),"set_click_floatbutton_off");
				}
				return true;
			}
		});
		//preference_sleep_mode
		Preference sleepMode = this.findPreference("preference_sleep_mode");
		sleepMode.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				if((Boolean)newValue) {
					MobclickAgent.onEvent(getActivity(),"main_click_sleepmode_on");
				}else {
					MobclickAgent.onEvent(getActivity(),"main_click_sleepmode_off");
				}
				return true;
			}
		});
		// preference_notification_push
		SwitchPreference preferencePush = (SwitchPreference) this
				.findPreference("preference_notification_push");
		// The push switch follows the same pattern, reusing isSelect; the stored value defaults to
		// false.
		isSelect = sharedPreferences.getBoolean("preference_notification_push", false);
        if (isSelect) {
        	preferencePush.setChecked(true);
        } else {
        	preferencePush.setChecked(false);
        }
		preferencePush
				.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

					@Override
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {
						// Enabling schedules the job service on Lollipop and later or starts the
						// plain service before that, and disabling cancels or stops the matching
						// one. Failures are swallowed, so the switch still changes and the event
						// is still logged even if scheduling failed.
						if ((Boolean) newValue) {
							try {
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
									NotificationJobService.schedule(
											CameraApplication.getAppContext());
								} else {
									NotificationService.start(CameraApplication.getAppContext());
								}
							} catch (Exception e) {
							}
							MobclickAgent.onEvent(CameraApplication.getAppContext(), "setting_click_push_on");
						} else {
							try {
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
									NotificationJobService.cancel(
											CameraApplication.getAppContext());
								} else {
									NotificationService.stop(CameraApplication.getAppContext());
								}
							} catch (Exception e) {
							}
							MobclickAgent.onEvent(CameraApplication.getAppContext(), "setting_click_push_off");
						}
						return true;
					}
				});
		
		// set privacy detail.
		findPreference("preference_privacy_policy")
				.setOnPreferenceClickListener(
						new OnPreferenceClickListener() {

							@Override
							public boolean onPreferenceClick(Preference preference) {
								// Guarded only by the shared 500 ms window; unlike feedback, the
								// activity is started without a resolve check.
								if (System.currentTimeMillis() - lastClickTime > 500L) {
									Intent intent = new Intent(getActivity(),
											CameraPrivacyDetailActivity.class);
									getActivity().startActivity(intent);
									getActivity().overridePendingTransition(
											R.anim.activity_in, 0);
									lastClickTime = System.currentTimeMillis();
								}
								return false;
							}

						});

		// video stuff
		rearResolutionPref = (ListPreference)this.findPreference("rear_camera_resolution");
		frontResolutionPref = (ListPreference)this.findPreference("front_camera_resolution");
		
		rearVideoSizePref = (ListPreference)this.findPreference("rear_camera_video_size");
		frontVideoSizePref = (ListPreference)this.findPreference("front_camera_video_size");
		
		final String[] resolution_entries = new String[]{"1","2","3"};
		final String[] resolution_values = new String[]{"1","2","3"};
		
		// All four lists first get the same three-item entries and values with default "1"; the
		// photo lists are reset in updateResolutionSummary and the video lists in the blocks
		// below.
		rearResolutionPref.setEntries(resolution_entries);
		rearResolutionPref.setEntryValues(resolution_values);
		rearResolutionPref.setDefaultValue("1");
		frontResolutionPref.setEntries(resolution_entries);
		frontResolutionPref.setEntryValues(resolution_values);
		frontResolutionPref.setDefaultValue("1");
		
		rearVideoSizePref.setEntries(resolution_entries);
		rearVideoSizePref.setEntryValues(resolution_values);
		rearVideoSizePref.setDefaultValue("1");
		frontVideoSizePref.setEntries(resolution_entries);
		frontVideoSizePref.setEntryValues(resolution_values);
		frontVideoSizePref.setDefaultValue("1");
		
		// Front is set up before back; each call swallows its own exceptions, so a failure on one
		// list does not stop the other.
		updateResolutionSummary(Camera.CameraInfo.CAMERA_FACING_FRONT);
		updateResolutionSummary(Camera.CameraInfo.CAMERA_FACING_BACK);
		
		// Capability flag read from default preferences, false when absent; it chooses both the
		// rear entry arrays and which rear listener class is installed.
		final boolean isSupport4kRecord = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getAppContext()).getBoolean("is_support_4k_record", false);
		
		if (isSupport4kRecord) {
			
			final boolean isSupportSquare = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getAppContext()).getBoolean("is_support_preview_square_1440", false);
		    // The square-preview flag selects entry arrays that include the 1:1 option.
		    if (isSupportSquare) {
		    	rearVideoSizePref.setEntries(R.array.preference_video_size_square_entries);
		    	rearVideoSizePref.setEntryValues(R.array.preference_video_size_square_values);
				
			} else {
				rearVideoSizePref.setEntries(R.array.preference_video_size_entries);
		    	rearVideoSizePref.setEntryValues(androidx.appcompat.R.attr.alertDialogButtonGroupStyle);
			}
			
		    // Until a rear listener has set "change_rear_video_size", the value is rewritten on
		    // every open from total memory: at most 1024 gives VGA, more than 1024 up to 2048
		    // gives HD, and anything above gives FHD. For example getTotalMemory() returning 1536
		    // takes the middle branch and shows "HD 1280x720".
		    boolean isChange = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getAppContext()).getBoolean("change_rear_video_size", false);
			if (!isChange) {
				if (CameraApplication.getTotalMemory() <= 1024) {
					rearVideoSizePref.setValue(getResources().getString(androidx.appcompat.R.style.Widget_AppCompat_Light_PopupMenu));
				    rearVideoSizePref.setSummary("VGA 640x480");
				} else if (CameraApplication.getTotalMemory() > 1024 && CameraApplication.getTotalMemory() <= 2048) {
					rearVideoSizePref.setValue(getResources().getString(androidx.appcompat.R.style.Widget_AppCompat_Light_SearchView));
				    rearVideoSizePref.setSummary("HD 1280x720");
				} else {
					rearVideoSizePref.setValue(getResources().getString(androidx.appcompat.R.style.Widget_AppCompat_ListMenuView));
				    rearVideoSizePref.setSummary("FHD 1920x1080");
				}
			} else {
			    // After a user choice, only the summary is rebuilt from the stored key; the value
			    // is left as saved, and an unknown key keeps the current summary.
			    String rearVideoSize = sharedPreferences.getString("rear_camera_video_size", null);
				if (rearVideoSize != null) {
					if (rearVideoSize.equals("video_size_uhd")) {
						rearVideoSizePref.setSummary("UHD 4K, 3840x2160");
					} else if (rearVideoSize.equals("video_size_fhd")) {
						rearVideoSizePref.setSummary("FHD 1920x1080");
					} else if (rearVideoSize.equals("video_size_1_1")) {
						rearVideoSizePref.setSummary("1:1 1440x1440");
					} else if (rearVideoSize.equals("video_size_hd")) {
						rearVideoSizePref.setSummary("HD 1280x720");
					} 
					else if (rearVideoSize.equals("video_size_vga")) {
						rearVideoSizePref.setSummary("VGA 640x480");
					}
				}
			}
			// rear
			rearVideoSizePref.setOnPreferenceChangeListener(new RearVideoSizeChangeListener(SettingsFragment.this));
		} else {
			
			// Same square-flag choice as the 4K branch, but with entry arrays for the no-4K list.
			final boolean isSupportSquare = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getAppContext()).getBoolean("is_support_preview_square_1440", false);
		    if (isSupportSquare) {
		    	rearVideoSizePref.setEntries(com.facebook.common.R.attr.actionModeShareDrawable);
		    	rearVideoSizePref.setEntryValues(androidx.appcompat.R.attr.actionModeSplitBackground);
				
			} else {
				rearVideoSizePref.setEntries(androidx.appcompat.R.attr.actionModeSelectAllDrawable);
		    	rearVideoSizePref.setEntryValues(com.facebook.common.R.attr.actionModeStyle);
				
			}
			
			// Same memory thresholds as the 4K branch, since the defaults never pick UHD.
			boolean isChange = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getAppContext()).getBoolean("change_rear_video_size", false);
			if (!isChange) {
				if (CameraApplication.getTotalMemory() <= 1024) {
					rearVideoSizePref.setValue(getResources().getString(androidx.appcompat.R.style.Widget_AppCompat_Light_PopupMenu));
				    rearVideoSizePref.setSummary("VGA 640x480");
				} else if (CameraApplication.getTotalMemory() > 1024 && CameraApplication.getTotalMemory() <= 2048) {
					rearVideoSizePref.setValue(getResources().getString(androidx.appcompat.R.style.Widget_AppCompat_Light_SearchView));
				    rearVideoSizePref.setSummary("HD 1280x720");
				} else {
					rearVideoSizePref.setValue(getResources().getString(androidx.appcompat.R.style.Widget_AppCompat_ListMenuView));
				    rearVideoSizePref.setSummary("FHD 1920x1080");
				}
			} else {
			    // No UHD case here, matching the entries this branch installs.
			    String rearVideoSize = sharedPreferences.getString("rear_camera_video_size", null);
				if (rearVideoSize != null) {
					if (rearVideoSize.equals("video_size_fhd")) {
						rearVideoSizePref.setSummary("FHD 1920x1080");
					} else if (rearVideoSize.equals("video_size_1_1")) {
						rearVideoSizePref.setSummary("1:1 1440x1440");
					} else if (rearVideoSize.equals("video_size_hd")) {
						rearVideoSizePref.setSummary("HD 1280x720");
					} 
					else if (rearVideoSize.equals("video_size_vga")) {
						rearVideoSizePref.setSummary("VGA 640x480");
					}
				}
			}
			
			// rear
			rearVideoSizePref.setOnPreferenceChangeListener(new RearVideoSizeChangeListenerNo4k(SettingsFragment.this));
		}
	    // front
		
		final boolean isSupportSquare = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getAppContext()).getBoolean("is_support_preview_square_1440", false);
	    if (isSupportSquare) {
	    	frontVideoSizePref.setEntries(androidx.appcompat.R.attr.actionModeBackground);
	    	frontVideoSizePref.setEntryValues(androidx.appcompat.R.attr.actionModeCloseButtonStyle);
	    	
		} else {
			frontVideoSizePref.setEntries(androidx.appcompat.R.attr.actionMenuTextColor);
	    	frontVideoSizePref.setEntryValues(androidx.appcompat.R.attr.actionModeCloseDrawable);
		}
	    
	    // Front defaults have only two tiers: at most 1024 gives VGA and anything larger gives HD,
	    // so FHD is never the automatic front choice.
	    boolean isChange = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getAppContext()).getBoolean("change_front_video_size", false);
		if (!isChange) {
			if (CameraApplication.getTotalMemory() <= 1024) {
				frontVideoSizePref.setValue(getResources().getString(androidx.appcompat.R.style.Widget_AppCompat_Light_PopupMenu));
			    frontVideoSizePref.setSummary("VGA 640x480");
			} else {
				frontVideoSizePref.setValue(getResources().getString(androidx.appcompat.R.style.Widget_AppCompat_Light_SearchView));
			    frontVideoSizePref.setSummary("HD 1280x720");
			}
		} else {
		    // After a user change, the front summary comes from the stored key, with the same
		    // mapping as the rear no-4K case.
		    String frontVideoSize = sharedPreferences.getString("front_camera_video_size", null);
			if (frontVideoSize != null) {
				if (frontVideoSize.equals("video_size_fhd")) {
					frontVideoSizePref.setSummary("FHD 1920x1080");
				} else if (frontVideoSize.equals("video_size_1_1")) {
					frontVideoSizePref.setSummary("1:1 1440x1440");
				} else if (frontVideoSize.equals("video_size_hd")) {
					frontVideoSizePref.setSummary("HD 1280x720");
				} 
				else if (frontVideoSize.equals("video_size_vga")) {
					frontVideoSizePref.setSummary("VGA 640x480");
				}
			}
		}
		// front
		frontVideoSizePref.setOnPreferenceChangeListener(new FrontVideoSizeChangeListener(SettingsFragment.this));
		//collageMode 为 true 时分辨率要设为不可点击
		if(collageMode){
			rearResolutionPref.setEnabled(false);
			frontResolutionPref.setEnabled(false);
		}else{
			rearResolutionPref.setEnabled(true);
			frontResolutionPref.setEnabled(true);
		}
		// The resolution click listeners only log; summary updates come from the change listeners
		// installed in updateResolutionSummary.
		rearResolutionPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				MobclickAgent.onEvent(getActivity(), "set_click_rearratio");
				return true;
			}
		});
		frontResolutionPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				MobclickAgent.onEvent(getActivity(), "set_click_forntratio");
				return true;
			}
		});
		
		Preference savePref = this.findPreference("preference_save_location");
		savePref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				// Opens the folder chooser; SaveLocationDialog writes the result when dismissed,
				// and any failure to show the dialog is ignored.
				try {
					MobclickAgent.onEvent(getActivity(),"set_click_savelocation");
					SaveLocationDialog fragment = new SaveLocationDialog();
					fragment.show(getFragmentManager(), "FOLDER_FRAGMENT");
				} catch (Exception e) {
				}		
				return true;
			}
		});
		// 管理贴纸
		findPreference("preference_manage_sticker_res").setOnPreferenceClickListener(
				new OnPreferenceClickListener() {

					public boolean onPreferenceClick(Preference preference) {
						// Guarded by the shared 500 ms window; the analytics event is logged after
						// the activity is started.
						if (System.currentTimeMillis() - lastClickTime > 500L) {
							Intent intent = new Intent(getActivity(),
									ManageStickerActivity.class);
							getActivity().startActivity(intent);
							getActivity().overridePendingTransition(
									R.anim.activity_in, 0);
							MobclickAgent.onEvent(getActivity(),
									"click_manage_sticker");
							lastClickTime = System.currentTimeMillis();
						}
						
						return false;
					}
				});
		
		final Preference resetPref = this.findPreference("preference_reset");
		resetPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				// The click returns false whatever the user picks; the actual reset happens later
				// in the dialog's positive button.
				boolean reset_done = false;
				if( resetPref.getKey().equals("preference_reset") ) {
					try {
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
						// setting dialog title
						alertDialog.setTitle(R.string.preference_reset);
						// setting dialog message
						alertDialog.setMessage(R.string.preference_reset_question);
						alertDialog.setPositiveButton(androidx.appcompat.R.style.Base_TextAppearance_AppCompat_Widget_PopupMenu_Large, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								// The steps run in a fixed order. clear() wipes every default
								// preference. "show_permission_dialog" is then written as false on
								// a separate editor so it survives the clear. Notifications are
								// cancelled because the cleared push switch reads as off. The
								// "restart_main_activity" local broadcast is sent before this
								// activity finishes.
								MobclickAgent.onEvent(getActivity(),"set_click_reset");
								SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
								SharedPreferences.Editor editor = sharedPref.edit();
								editor.clear();
								editor.apply();
								sharedPref.edit().putBoolean("show_permission_dialog", false).apply();
								try {
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
										NotificationJobService.cancel(CameraApplication.getAppContext());
									} else {
										NotificationService.stop(CameraApplication.getAppContext());
									}
								} catch (Exception e) {
								}

								LocalBroadcastManager
										.getInstance(getActivity())
										.sendBroadcast(
												new Intent(
														"restart_main_activity"));
								getActivity().finish();
							}
						});
						// 设置消极按钮
						alertDialog.setNegativeButton(androidx.appcompat.R.style.Base_TextAppearance_AppCompat_Widget_PopupMenu_Header, null);
						// 显示对话框
						alertDialog.show();

						} catch (Exception e) {
					}
					
				}
				return reset_done;
			}
		});

		// The face option's listener was attached above, but the preference is taken out of the
		// "preference_common" category whenever the static flag is still false at this point.
		if( !faceDetectionSupported ) {
			PreferenceCategory commonCategory = (PreferenceCategory)this.findPreference("preference_common");
			commonCategory.removePreference(facePref);
		}
	}
	
	/**
	 * A facing of anything other than CAMERA_FACING_BACK is treated as front. The chosen list gets
	 * its entry arrays and a summary from the stored key, and with no stored key a value is set
	 * from a resource string with the same summary as the medium case. The whole method is wrapped
	 * in a catch-all, so an exception leaves the list partly set up without notice.
	 */
	@SuppressWarnings("deprecation")
	private void updateResolutionSummary(int facing) {
		try {
			if( facing != Camera.CameraInfo.CAMERA_FACING_BACK ) {
				
					// front resolution
					frontResolutionPref.setEntries(androidx.appcompat.R.attr.actionButtonStyle);
					frontResolutionPref.setEntryValues(androidx.appcompat.R.attr.actionMenuTextAppearance);
					
					SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
				    String frontPhotoRes = sp.getString("front_camera_resolution", null);
					if (frontPhotoRes != null) {
						if (frontPhotoRes.equals("front_camera_quality_high")) {
							frontResolutionPref.setSummary(getResources().getString(androidx.appcompat.R.style.Widget_AppCompat_Light_ActionBar_TabBar));
						} else if (frontPhotoRes.equals("front_camera_quality_medium")) {
							frontResolutionPref.setSummary(getResources().getString(androidx.appcompat.R.style.Widget_AppCompat_Light_ActionBar_TabText));
						} else if (frontPhotoRes.equals("front_camera_quality_low")) {
							frontResolutionPref.setSummary(getResources().getString(androidx.appcompat.R.style.Widget_AppCompat_Light_ActionBar_TabBar_Inverse));
						} 
					}else{
						frontResolutionPref.setValue(getResources().getString(androidx.appcompat.R.style.Widget_AppCompat_Light_PopupMenu_Overflow));
						frontResolutionPref.setSummary(getResources().getString(androidx.appcompat.R.style.Widget_AppCompat_Light_ActionBar_TabText));
					}
					// The front change listener only refreshes the summary for the three quality
					// keys and logs nothing; unknown keys are still saved.
					frontResolutionPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
						public boolean onPreferenceChange(Preference arg0, Object newValue) {
							String value = newValue.toString();
							if (value != null) {
								if (value.equals("front_camera_quality_high")) {
									arg0.setSummary(getResources().getString(androidx.appcompat.R.style.Widget_AppCompat_Light_ActionBar_TabBar));
								} else if (value.equals("front_camera_quality_medium")) {
									arg0.setSummary(getResources().getString(androidx.appcompat.R.style.Widget_AppCompat_Light_ActionBar_TabText));
								} else if (value.equals("front_camera_quality_low")) {
									arg0.setSummary(getResources().getString(androidx.appcompat.R.style.Widget_AppCompat_Light_ActionBar_TabBar_Inverse));
								}
							}
							return true;
						}
					});
				
			}else {
				// rear resolution
				rearResolutionPref.setEntries(androidx.appcompat.R.attr.actionButtonStyle);
				rearResolutionPref.setEntryValues(com.facebook.common.R.attr.actionModePopupWindowStyle);
				
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
			    String rearPhotoRes = sp.getString("rear_camera_resolution", null);
				if (rearPhotoRes != null) {
					if (rearPhotoRes.equals("rear_camera_quality_high")) {
						rearResolutionPref.setSummary(getResources().getString(androidx.appcompat.R.style.Widget_AppCompat_Light_ActionBar_TabBar));
					} else if (rearPhotoRes.equals("rear_camera_quality_medium")) {
						rearResolutionPref.setSummary(getResources().getString(androidx.appcompat.R.style.Widget_AppCompat_Light_ActionBar_TabText));
					} else if (rearPhotoRes.equals("rear_camera_quality_low")) {
						rearResolutionPref.setSummary(getResources().getString(androidx.appcompat.R.style.Widget_AppCompat_Light_ActionBar_TabBar_Inverse));
					} 
				}else{
					rearResolutionPref.setValue(getResources().getString(androidx.appcompat.R.style.Widget_AppCompat_Light_Spinner_DropDown_ActionBar));
					rearResolutionPref.setSummary(getResources().getString(androidx.appcompat.R.style.Widget_AppCompat_Light_ActionBar_TabText));
				}
				// Same behaviour as the front listener, matched against the rear key names.
				rearResolutionPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
					public boolean onPreferenceChange(Preference arg0, Object newValue) {
						String value = newValue.toString();
						if (value != null) {
							if (value.equals("rear_camera_quality_high")) {
								arg0.setSummary(getResources().getString(androidx.appcompat.R.style.Widget_AppCompat_Light_ActionBar_TabBar));
							} else if (value.equals("rear_camera_quality_medium")) {
								arg0.setSummary(getResources().getString(androidx.appcompat.R.style.Widget_AppCompat_Light_ActionBar_TabText));
							} else if (value.equals("rear_camera_quality_low")) {
								arg0.setSummary(getResources().getString(androidx.appcompat.R.style.Widget_AppCompat_Light_ActionBar_TabBar_Inverse));
							}
						}
						return true;
					}
				});
			}
		} catch(Exception e) {
		}
	}
	
	public static void openAppStorePage(Context context, String packageName) {
		if (FileNames.isStoreBlocked(com.blankj.utilcode.util.Utils.getApp())) {
			return;
		}
		String urlScheme = "market://details?id=%s";
		String webUrl = "https://play.google.com/store/apps/details?id=%s";
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(Uri.parse(String.format(urlScheme, packageName)));
		intent.setPackage("com.android.vending");
		if (startActivitySafely(context, intent)) {
			return;
		}
		intent.setData(Uri.parse(String.format(webUrl, packageName)));
		intent.setPackage(null);
		if (startActivitySafely(context, intent)) {
			return;
		}
		try {
			String defaultErrorMessage = context.getString(androidx.appcompat.R.style.Widget_AppCompat_Button_Borderless_Colored);
			CustomToast.makeText(context, defaultErrorMessage).show();
		} catch (Exception e) {}
	}
	
	
	/**
	 * Only ActivityNotFoundException is turned into false; any other exception from startActivity
	 * propagates to the caller.
	 */
	private static boolean startActivitySafely(Context context, Intent intent) {
		try {
			context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
		}
		return false;
	}
	
	
	/**
	 * Starts the analytics page and session, paired with onPause. It then restyles the list: white
	 * background, no dividers, no overscroll glow and no vertical scrollbar. getView() is non-null
	 * by this point in the lifecycle.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		MobclickAgent.onPageStart("MyPreferenceFragment");
		MobclickAgent.onResume(getActivity());
		
		getView().setBackgroundColor(Color.WHITE);
		ListView list = (ListView) getView().findViewById(android.R.id.list);
		list.setDivider(null);
		list.setOverScrollMode(View.OVER_SCROLL_NEVER);
		list.setVerticalScrollBarEnabled(false);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		MobclickAgent.onPageEnd("MyPreferenceFragment");
		MobclickAgent.onPause(getActivity());
	}
	
	/**
	 * Compares heights only, and a later size must be strictly taller to win, so among sizes of
	 * equal height the earliest one is kept; an empty list gives null.
	 */
	public static Size findLargestSize(List<Size> sizes) {
		if( sizes.size() == 0 ) return null;
		Size largest = sizes.get(0);
		for(int i=1;i<sizes.size();i++) {
			Size size = sizes.get(i);
			if( size.height > largest.height ) {
				largest = size;
			}
		}
		return largest;
	}
	
	/**
	 * Targets the midpoint height between the tallest size and the size nearest the screen width.
	 * With a screen width of 1080 and heights 1080, 720, 2160 and 1440, the target is
	 * (2160+1080)/2 = 1620. Only 2160 is at least 1620, and one candidate is not enough, so the
	 * lower list of 1080 and 1440 is used. 1440 is closest (180 off) and is returned.
	 */
	public static Size chooseBestPreviewSize(List<Size> supported_sizes) {
		if (supported_sizes.size() == 0)
			return null;
		final int min_preview_height = com.blankj.utilcode.util.ScreenUtils.getScreenWidth();
		final Size largest = findLargestSize(supported_sizes);
		final Size smallest = findSmallestSizeAboveMin(supported_sizes);
		final int targetHeight = (largest.height + smallest.height) / 2;

		List<Size> high_resolutions = new ArrayList<Size>();
		int bestIndex = 0, bestDifference = Integer.MAX_VALUE;
		for (int i = 0; i < supported_sizes.size(); i++) {
			final Size size = supported_sizes.get(i);
			// A size must reach both the target and the screen-width minimum to count as high.
			if (size.height >= targetHeight && size.height >= min_preview_height)
				high_resolutions.add(size);
		}

		// At least two high candidates are required; with exactly one, the search falls through to
		// the lower list instead.
		if (high_resolutions.size() > 1) {
			for (int i = 0; i < high_resolutions.size(); i++) {
				final Size size = high_resolutions.get(i);
				if (Math.abs(size.height - targetHeight) < bestDifference) {
					bestIndex = i;
					bestDifference = Math.abs(size.height - targetHeight);
				}
			}
			final Size best_resolution = high_resolutions.get(bestIndex);

			// 该机型避开 4K 预览尺寸
			if(Build.MODEL.equals("MI MAX") && Build.MANUFACTURER.equals("Xiaomi") && best_resolution.height == 2160 && best_resolution.width == 3840){
				for (int i = 0; i < high_resolutions.size(); i++) {
					final Size size = high_resolutions.get(i);
					if (size.height != 2160 && size.width != 3840) {
						return size;
					}
				}
			}

			return best_resolution;
		}

		List<Size> low_resolutions = new ArrayList<Size>();
		for (int i = 0; i < supported_sizes.size(); i++) {
			final Size size = supported_sizes.get(i);
			// Sizes from the screen-width minimum up to the target qualify; the first closest one
			// wins ties.
			if (size.height <= targetHeight && size.height >= min_preview_height)
				low_resolutions.add(size);
		}

		if (low_resolutions.size() > 0) {
			Size best_resolution = low_resolutions.get(0);
			for (int i = 1; i < low_resolutions.size(); i++) {
				Size current = low_resolutions.get(i);
				if (Math.abs(targetHeight - current.height) < Math.abs(targetHeight - best_resolution.height)) {
					best_resolution = current;
				}
			}
			return best_resolution;
		}

		
		// Reached only when no size fits either list; this is the findSmallestSizeAboveMin result,
		// which may be below the minimum.
		return smallest;
	}
	
	/**
	 * Picks the height closest to the screen width from those at or above it, but starts from the
	 * first entry unchecked. If the list is 720 then 1440 with width 1080, the distances tie at
	 * 360, so 720 is returned even though it is below the minimum.
	 */
	public static Size findSmallestSizeAboveMin(List<Size> sizes) {
		if( sizes.size() == 0 ) return null;
		final int min_preview_height = com.blankj.utilcode.util.ScreenUtils.getScreenWidth();
		Size smallest = sizes.get(0);
		for(int i=1;i<sizes.size();i++) {
			Size size = sizes.get(i);
			if( Math.abs(size.height-min_preview_height) < Math.abs(smallest.height-min_preview_height) && size.height >= min_preview_height ) {
				smallest = size;
			}
		}
		return smallest;
	}
	
	public static final class SaveLocationDialog extends FolderChooserDialog
	{
		/**
		 * Writes the chosen folder to "preference_save_location" only when the host activity and a
		 * selection both exist and the folder differs from activityUtil.getSaveLocation(). The
		 * host must be a CameraSettingsActivity or the cast throws. The superclass dismiss runs
		 * after the write.
		 */
		@Override
		public final void onDismiss(DialogInterface dialog)
		{
			final CameraSettingsActivity activity = (CameraSettingsActivity) getActivity();
			final String saveFolder = selectedFolder;
			if (activity != null && saveFolder != null)
			{
				final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
				if (!activity.activityUtil.getSaveLocation().equals(saveFolder))
				{
					final SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("preference_save_location", saveFolder);
					editor.apply();
				}
			}
			super.onDismiss(dialog);
		}
	}
}
