/*
 * Robolectric tests of CameraSettingsActivity: each builds it, finds the preference fragment by
 * tag and clicks items or picks entries in their dialogs. They then check stored preferences,
 * summaries, started intents, scheduled jobs and log events. setUp clears static state that
 * outlives a test: the click guard's map, the face detection flag and the video-size change flag.
 */
package com.camera.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.widget.ListView;

import com.camera.function.main.feedback.CameraFeedBackMoreActivity;
import com.camera.function.main.privacy.CameraPrivacyDetailActivity;
import com.camera.function.main.service.NotificationJobService;
import com.camera.function.main.util.DeviceChecker;
import com.goodcam.filter.aiface.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Map;

/** The settings screen's jobs. Its video-size defaults read hidden strings until both change flags are set, as the
 *  camera screen's video-size buttons set them; the tests set them so. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Application app;
    private SharedPreferences prefs;
    private CameraSettingsActivity activity;
    private SettingsFragment fragment;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().putBoolean("change_rear_video_size", true).putBoolean("change_front_video_size", true).commit();
        ((Map<?, ?>) ReflectionHelpers.getStaticField(DeviceChecker.class, "lastClicks")).clear();
        SettingsFragment.faceDetectionSupported = false;
        CameraApplication.videoSizeChanged = false;
    }

    private void open(Intent intent) {
        activity = Robolectric.buildActivity(CameraSettingsActivity.class, intent).setup().get();
        // 200 ms lets the fragment be added before it is looked up by its tag.
        later(200);
        fragment = (SettingsFragment) activity.getFragmentManager().findFragmentByTag("PREFERENCE_FRAGMENT");
    }

    private static void later(long ms) {
        // Moves only the main looper's clock; real time does not pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Past the items' shared 500 ms debounce (wall clock) and the click guards (test clock). */
    private static void debounce() throws InterruptedException {
        Thread.sleep(501);
        later(501);
    }

    private void open() {
        open(new Intent(app, CameraSettingsActivity.class));
    }

    private Preference click(String key) {
        Preference pref = fragment.findPreference(key);
        // Clicks through the preference screen, as a tap on the item would.
        pref.performClick(fragment.getPreferenceScreen());
        return pref;
    }

    /** Taps a list item and picks an entry in its dialog. */
    private ListPreference pick(String key, int index) {
        ListPreference pref = (ListPreference) click(key);
        // The first idle shows the dialog; the second runs the change listener after the item is
        // picked.
        later(0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        later(0);
        return pref;
    }

    private static boolean logged(String event) {
        // Looks for "event " plus the name among messages logged under the analytics tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            if (item.msg.equals("event " + event)) {
                return true;
            }
        }
        return false;
    }

    private static int stopLine(Exception e) {
        // Returns the position of the first stack frame inside SettingsFragment, or -1 if none is
        // found.
        for (StackTraceElement frame : e.getStackTrace()) {
            if (frame.getClassName().equals(SettingsFragment.class.getName())) {
                return frame.getLineNumber();
            }
        }
        return -1;
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstOpenStopsAtTheHiddenVideoSizeDefault() {
        // Clearing drops the change flags as well, so building the fragment throws while the
        // looper runs; the test checks where in the fragment that happens.
        prefs.edit().clear().commit();
        activity = Robolectric.buildActivity(CameraSettingsActivity.class).setup().get();
        Resources.NotFoundException e = assertThrows(Resources.NotFoundException.class,
                () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)));
        assertEquals(679, stopLine(e));
    }

    @Test
    public void cameraSettingsButtonOpensTheScreenWithFacingAndCollage() {
        // Front facing and collage mode must reach the settings screen: both resolution items are
        // disabled, and face detection is removed because setUp marks it unsupported.
        CameraMainActivity main = Robolectric.buildActivity(CameraMainActivity.class).setup().get();
        main.glRender.isFrontCamera = true;
        main.isCollageMode = true;
        main.settingsButton.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CameraSettingsActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("isCameraFacingFront", false));
        open(intent);
        assertFalse(fragment.findPreference("rear_camera_resolution").isEnabled());
        assertFalse(fragment.findPreference("front_camera_resolution").isEnabled());
        assertNull("face detection unsupported", fragment.findPreference("preference_face_detection"));
    }

    @Test
    public void backFinishes() {
        open();
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void listPicksSetTheirSummaries() {
        open();
        assertEquals("yyyy/mm/dd", pick("preference_stamp_dateformat", 1).getSummary());
        assertEquals("Record video", pick("preference_volume", 1).getSummary());
        assertEquals("Square", pick("preference_grid", 2).getSummary());
        assertEquals("3s", pick("preference_timer", 1).getSummary());
        // The timer's summary is "3s", but the stored value is "3".
        assertEquals("3", prefs.getString("preference_timer", null));
        assertTrue(logged("set_click_grid") && logged("set_click_volumekey_para Record video"));
    }

    @Test
    public void switchesStoreAndLog() {
        open();
        String[][] switches = {{"preference_photo_zoom_lens", "set_click_zoom_lens"},
                {"preference_photo_watermark", "set_click_watermark"}, {"preference_review_pictures", "set_click_review"},
                {"preference_f_camera_mirror", "set_click_mirror"}, {"preference_shutter_sound", "set_click_sound"},
                {"preference_floating_camera_button", "set_click_floatbutton"}, {"preference_sleep_mode", "main_click_sleepmode"},
                {"preference_photo_focus_shoot", "set_click_photo_focus_shoot"}};
        for (String[] s : switches) {
            // A click flips the switch; the stored boolean must match, and the log event ends in
            // _on or _off to match.
            boolean on = ((SwitchPreference) click(s[0])).isChecked();
            assertEquals(s[0], on, prefs.getBoolean(s[0], !on));
            assertTrue(s[1], logged(s[1] + (on ? "_on" : "_off")));
        }
    }

    @Test
    public void pushSchedulesAndCancelsTheNotificationJob() {
        open();
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The first click schedules one job; running it posts one notification; a second click
        // cancels the job.
        click("preference_notification_push");
        assertEquals(1, scheduler.getAllPendingJobs().size());
        Robolectric.setupService(NotificationJobService.class).onStartJob(null);
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        click("preference_notification_push");
        assertTrue(scheduler.getAllPendingJobs().isEmpty());
    }

    @Test
    public void itemsOpenTheirScreens() throws InterruptedException {
        open();
        click("preference_feedback");
        assertEquals(CameraFeedBackMoreActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Needed between items: they share a 500 ms debounce on the wall clock, and the click
        // guards follow the test clock.
        debounce();
        click("preference_privacy_policy");
        assertEquals(CameraPrivacyDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
        debounce();
        click("preference_manage_sticker_res");
        assertEquals(ManageStickerActivity.class.getName(), nextStarted().getComponent().getClassName());
        debounce();
        click("preference_version");
        Intent store = nextStarted();
        // The version item opens the app's market details page in the store app.
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        debounce();
        click("preference_share");
        // Share starts a chooser whose EXTRA_INTENT is the plain-text send.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals(app.getString(R.string.preference_share_message), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void saveLocationPicksAFolder() {
        File trips = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/Trips");
        // mkdirs must create the folder fresh, so the dialog lists it; "Trips" is at position 1.
        assertTrue(trips.mkdirs());
        open();
        click("preference_save_location");
        later(0);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getFragmentManager().findFragmentByTag("FOLDER_FRAGMENT")).getDialog();
        ListView list = (ListView) shadowOf(dialog).getView();
        assertEquals("Trips", list.getAdapter().getItem(1));
        list.performItemClick(null, 1, 1);
        // The positive button stores the folder's absolute path.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        later(0);
        assertEquals(trips.getAbsolutePath(), prefs.getString("preference_save_location", null));
    }

    @Test
    public void rearVideoSizePickOn4kCamera() {
        // With 4K support the rear list uses its 4K entries: index 0 is UHD, with a toast warning
        // and the change flag set.
        prefs.edit().putBoolean("is_support_4k_record", true).putBoolean("is_support_preview_square_1440", true).commit();
        open();
        ListPreference rear = pick("rear_camera_video_size", 0);
        assertEquals("video_size_uhd", rear.getValue());
        assertEquals("UHD 4K, 3840x2160", rear.getSummary());
        assertEquals("4K video need phone support, it may fail in some cases", ShadowToast.getTextOfLatestToast());
        assertTrue(CameraApplication.videoSizeChanged);
    }

    /** Without 4K the lists' arrays are hidden, so the listeners are called as a pick calls them. */
    @Test
    public void videoSizeChangesWithout4k() {
        open();
        Preference rear = fragment.findPreference("rear_camera_video_size");
        Preference front = fragment.findPreference("front_camera_video_size");
        // Without 4K the rear item uses the No4k listener; a true return means the value is
        // accepted.
        assertTrue(rear.getOnPreferenceChangeListener() instanceof RearVideoSizeChangeListenerNo4k);
        assertTrue(rear.getOnPreferenceChangeListener().onPreferenceChange(rear, "video_size_hd"));
        assertEquals("HD 1280x720", rear.getSummary());
        assertTrue(front.getOnPreferenceChangeListener().onPreferenceChange(front, "video_size_vga"));
        assertEquals("VGA 640x480", front.getSummary());
        assertTrue(CameraApplication.videoSizeChanged);
    }

    @Test
    public void cameraReportsShapeTheScreen() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo info = new Camera.CameraInfo();
        // A camera at index 0 is registered before the screen opens. Its parameters list a
        // 3840x2160 video size and five hardware faces, for the screen to read when it opens the
        // camera.
        ShadowCamera.addCameraInfo(0, info);
        Camera camera = Camera.open(0);
        Camera.Parameters p = camera.getParameters();
        p.set("video-size-values", "3840x2160,1920x1080");
        p.set("max-num-detected-faces-hw", "5");
        camera.release();
        CameraMainActivity main = Robolectric.buildActivity(CameraMainActivity.class).setup().get();
        later(0);
        Camera opened = ReflectionHelpers.getField(main.cameraSession, "camera");
        // Robolectric's camera: previews 320x240 and 640x480 on a 320 px wide screen, pictures up to 800x600.
        assertEquals(320, opened.getParameters().getPreviewSize().width);
        assertEquals(800, opened.getParameters().getPictureSize().width);
        // The 3840x2160 size sets 4K support. The square 1440 flag is false, and the settings list
        // then offers UHD first and keeps face detection.
        assertTrue(prefs.getBoolean("is_support_4k_record", false));
        assertFalse(prefs.getBoolean("is_support_preview_square_1440", true));
        open();
        assertEquals("UHD 4K, 3840x2160", ((ListPreference) fragment.findPreference("rear_camera_video_size")).getEntries()[0]);
        assertNotNull(fragment.findPreference("preference_face_detection"));
    }
}
