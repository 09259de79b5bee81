/*
 * Tests recording on CameraMainActivity with Robolectric's camera and shadow media codecs, and
 * setUp registers encoders for video/avc and audio/mp4a-latm. Holding the shutter in a video mode
 * starts a recording after the long-press delay and the growing ring. Frames are fed with
 * feedFrame, and releasing stops the recording and opens CameraShowVideoActivity on the file.
 * Other tests cover the countdown when holding in photo mode, pausing from the thumbnail, what the
 * thumbnail opens, the video sizes stored per camera, and reaching the two video modes. Private
 * encoder and indicator members are read and called by reflection, and static state is set
 * directly where a test needs a known start.
 */
package com.camera.function.main.ui;

import static com.camera.function.main.ui.CameraScreen.await;
import static com.camera.function.main.ui.CameraScreen.cameraThread;
import static com.camera.function.main.ui.CameraScreen.feedFrame;
import static com.camera.function.main.ui.CameraScreen.icon;
import static com.camera.function.main.ui.CameraScreen.later;
import static com.camera.function.main.ui.CameraScreen.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.camera.function.main.indicator.IndicatorState;
import com.goodcam.filter.aiface.R;
import com.image.singleselector.AlbumActivity;
import com.image.singleselector.ShowProductionImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;

/** Recording on the camera screen, its thumbnail button and its video-size panel, on Robolectric's camera and codecs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraMainVideoTest {
    /**
     * Returned by CameraScreen.setUp with no parameter callback; used for permissions and the
     * media store.
     */
    private Application app;

    @Before
    public void setUp() {
        app = CameraScreen.setUp(null);
        // Recording needs the microphone; the denied case has its own test.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The device's encoders take a whole 640x480 frame and hand their input on as their output.
        ShadowMediaCodec.CodecConfig codec = new ShadowMediaCodec.CodecConfig(640 * 480 * 3 / 2, 640 * 480 * 3 / 2, (in, out) -> out.put(in));
        // The same config is registered under both MIME types, so there is an encoder for each
        // track. Each buffer holds 640 * 480 * 3 / 2 = 460800 bytes, one YUV 4:2:0 frame.
        ShadowMediaCodec.addEncoder("video/avc", codec);
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", codec);
    }

    /**
     * With videoMode set to true, toggleVideoShutter switches the shutter to recording before the
     * test begins; false keeps photo mode.
     */
    private static CameraMainActivity open(boolean videoMode) {
        CameraMainActivity a = CameraScreen.open();
        if (videoMode) {
            CameraMainActivity.toggleVideoShutter(a);
        }
        return a;
    }

    /** Holds the shutter until the recording has started (the ring grows for 350 ms first). */
    private static void startRecording(CameraMainActivity a) {
        touch(a.takePhotoButton, MotionEvent.ACTION_DOWN, 40, 40);
        // The hold lasts the long-press timeout plus 400 ms, which is 50 ms more than the ring
        // needs.
        later(ViewConfiguration.getLongPressTimeout() + 400);
    }

    @Test
    public void holdInVideoModeRecordsAndReleaseOpensTheReviewOnTheFile() throws Exception {
        CameraMainActivity a = open(true);
        startRecording(a);
        assertTrue(a.isRecording);
        assertEquals(R.drawable.ic_record_end, icon(a.takePhotoButton));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_video_time).getVisibility());
        // The file takes samples once both encoders have given their track: the audio one from the microphone's
        // thread, the video one at its first frame.
        await(5000, () -> (Integer) ReflectionHelpers.getField(a.glRender.dualRecorder.audioEncoder, "track") >= 0);
        // Three frames are fed, and the file-length check at the end counts them.
        for (int i = 0; i < 3; i++) {
            feedFrame(a);
        }
        // Moving the start 2.6 s back gives the timer a non-zero reading after the 1 s step; the
        // review later reports 3 seconds.
        a.recordStartTime = System.currentTimeMillis() - 2600;
        later(1000);
        assertFalse("00:00".equals(a.recordTimeText.getText().toString()));
        // The stored size (FHD by default, 16:9) as wide as the preview that the session chose.
        android.hardware.Camera.Size preview = a.cameraSession.effectController.getParameters().getPreviewSize();
        assertEquals(preview.width, a.glRender.dualRecorder.width);
        // For 16:9 the height is width * 9 / 16, so a width of 1920 gives 1080.
        assertEquals(preview.width * 9 / 16, a.glRender.dualRecorder.height);
        touch(a.takePhotoButton, MotionEvent.ACTION_UP, 40, 40);
        // later(0) runs the work that the release posted.
        later(0);
        assertFalse(a.isRecording);
        assertEquals(View.GONE, a.findViewById(R.id.ll_video_time).getVisibility());
        Intent review = shadowOf(a).getNextStartedActivity();
        assertEquals(CameraShowVideoActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(3, review.getIntExtra("video_time", 0));
        File video = new File(review.getStringExtra("saved_media_file"));
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"), video.getParentFile());
        // The file goes in DCIM/Camera and is named VID_, eight digits, an underscore, six digits
        // and .mp4.
        assertTrue(video.getName().matches("VID_\\d{8}_\\d{6}\\.mp4"));
        // The encoder passes each frame through unchanged, so the file holds at least three full
        // frames; for a 640x480 preview that is 3 * 460800 = 1382400 bytes.
        assertTrue("the encoded frames are in the file", video.length() >= 3 * preview.width * preview.height * 3 / 2);
    }

    @Test
    public void holdWithoutTheMicrophonePermissionAsksForIt() {
        // The permission that setUp granted is denied again here.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        CameraMainActivity a = open(true);
        startRecording(a);
        assertFalse(a.isRecording);
        assertTrue(Arrays.asList(shadowOf(a).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.RECORD_AUDIO));
    }

    @Test
    public void holdInPhotoModeCountsDownToAPhotoAndReleaseStopsIt() throws Exception {
        CameraMainActivity a = open(false);
        // Holding in photo mode shows a countdown from "3" once the long press fires.
        touch(a.takePhotoButton, MotionEvent.ACTION_DOWN, 40, 40);
        later(ViewConfiguration.getLongPressTimeout());
        assertEquals("3", a.countdownText.getText().toString());
        // 3.1 s later the countdown is over. The loop then waits up to 500 * 10 ms = 5 s of real
        // time for the save, running posted work after each sleep.
        later(3100);
        assertFalse(a.countdownRunning);
        for (int i = 0; i < 500 && a.mediaSaver.lastPath == null; i++) {
            Thread.sleep(10);
            later(0);
        }
        assertTrue(new File(a.mediaSaver.lastPath).exists());
        touch(a.takePhotoButton, MotionEvent.ACTION_UP, 40, 40);

        // The second hold is released 1.1 s into the countdown, at "2"; releasing hides the count,
        // and 3 s later nothing is counting.
        touch(a.takePhotoButton, MotionEvent.ACTION_DOWN, 40, 40);
        later(ViewConfiguration.getLongPressTimeout() + 1100);
        assertEquals("2", a.countdownText.getText().toString());
        touch(a.takePhotoButton, MotionEvent.ACTION_UP, 40, 40);
        assertEquals(View.GONE, a.countdownText.getVisibility());
        later(3000);
        assertFalse(a.countdownRunning);
    }

    @Test
    public void thumbnailPausesAndResumesARecordingWithABlinkingTimer() {
        CameraMainActivity a = open(true);
        startRecording(a);
        // A thumbnail tap during recording pauses it: the thumbnail shows the pause icon, the
        // timer blinks and the video encoder's private paused flag is set.
        a.thumbnailView.performClick();
        assertTrue(CameraMainActivity.isRecordingPaused);
        assertEquals(R.drawable.ic_video_pause, icon(a.thumbnailView));
        assertTrue(a.blinkAnimator.isRunning());
        assertTrue((Boolean) ReflectionHelpers.getField(a.glRender.dualRecorder.videoEncoder, "paused"));
        // The timer stays at 00:00 through 3 s of pause.
        later(3000);
        assertEquals("00:00", a.recordTimeText.getText().toString());
        // A second tap resumes the audio encoder, shows the play icon and stops the blinking.
        a.thumbnailView.performClick();
        assertFalse((Boolean) ReflectionHelpers.getField(a.glRender.dualRecorder.audioEncoder, "paused"));
        assertEquals(R.drawable.ic_video_play, icon(a.thumbnailView));
        assertFalse(a.blinkAnimator.isRunning());
        // Stops the recording so it is not left running at the end of the test.
        a.stopVideoRecording();
    }

    @Test
    public void thumbnailOpensTheNewestItemOrTheAlbumOrSaysAVideoIsBeingMade() {
        CameraMainActivity a = open(true);
        // With no media, the thumbnail opens the album.
        a.thumbnailView.performClick();
        assertEquals(AlbumActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_1.jpg");
        row.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
        // One image row in DCIM/Camera makes the thumbnail open a viewer with a non-empty list of
        // paths.
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        a.thumbnailView.performClick();
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(ShowProductionImageActivity.class.getName(), preview.getComponent().getClassName());
        assertFalse(preview.getStringArrayListExtra(ShowProductionImageActivity.EXTRA_MEDIA_PATHS).isEmpty());
        // While isMediaReady is false, a tap only shows the "Generating video" toast.
        a.isMediaReady = false;
        a.thumbnailView.performClick();
        assertEquals("Generating video", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    @Test
    public void videoSizePanelStoresEachSizePerCamera() {
        CameraMainActivity a = open(true);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The three arrays line up with VIDEO_SIZES by index: the menu item, the button icon and
        // the label for the same size.
        int[] items = {R.id.video_uhd, R.id.video_fhd, R.id.video_1_1, R.id.video_hd, R.id.video_vga};
        int[] buttons = {R.drawable.ic_video_uhd, R.drawable.ic_video_fhd, R.drawable.ic_video_1_1, R.drawable.ic_video_hd, R.drawable.ic_video_vga};
        TextView[] labels = {a.videoUhdText, a.videoFhdText, a.video11Text, a.videoHdText, a.videoVgaText};
        for (int i = 0; i < items.length; i++) {
            a.videoSizeButton.performClick();
            assertEquals(View.VISIBLE, a.videoSizePanel.getVisibility());
            a.findViewById(items[i]).performClick();
            assertEquals(View.GONE, a.videoSizePanel.getVisibility());
            assertEquals(CameraMainActivity.VIDEO_SIZES[i], prefs.getString("rear_camera_video_size", null));
            assertEquals(buttons[i], icon(a.videoSizeButton));
            for (int j = 0; j < labels.length; j++) {
                // Only the label of the chosen size is yellow; the others are white.
                assertEquals(i == j ? Color.YELLOW : Color.WHITE, labels[j].getCurrentTextColor());
            }
        }
        // change_rear_video_size records that a rear size was chosen.
        assertTrue(prefs.getBoolean("change_rear_video_size", false));
        // In video mode the preview, masked while the size changes, shows again.
        IndicatorState.setState(4);
        // State 4 is the mode that sets videoModeActive in the last test; in it, the preview is
        // masked during the size change and shown again 500 ms later.
        a.findViewById(R.id.video_fhd).performClick();
        cameraThread(a);
        assertEquals(View.VISIBLE, a.maskView.getVisibility());
        later(500);
        assertEquals(View.GONE, a.maskView.getVisibility());
        a.findViewById(R.id.video_1_1).performClick();
        // With isFrontCamera set, the front slot holds hd while the rear slot ends on uhd, as the
        // two asserts check.
        a.glRender.isFrontCamera = true;
        a.findViewById(R.id.video_hd).performClick();
        a.findViewById(R.id.video_uhd).performClick();
        assertEquals("video_size_hd", prefs.getString("front_camera_video_size", null));
        assertEquals("video_size_uhd", prefs.getString("rear_camera_video_size", null));
    }

    @Test
    public void videoAndShortVideoReachedByTapAndByDragShowTheRecordShutterAndAHoldRecords() {
        // Clears three static IndicatorState flags so that state left from another test cannot
        // block the mode changes.
        IndicatorState.isSwitching = IndicatorState.isTransitioning = IndicatorState.settlePending = false;
        CameraMainActivity a = open(false);
        // Each step is {mode index, 1 for a tap on its name or 0 for a drag}: mode 4 by tap, 5 by
        // drag, 4 by drag and 5 by tap, going between the two modes in the test's name.
        int[][] steps = {{4, 1}, {5, 0}, {4, 0}, {5, 1}};
        for (int[] step : steps) {
            View name = ((ViewGroup) a.indicatorScroller.getChildAt(0)).getChildAt(step[0]);
            if (step[1] == 1) {
                name.performClick();
            } else {
                // A drag is played by scrolling the row to the centre of the name and then calling
                // the private checkSettled twice in a row.
                a.indicatorScroller.scrollTo(name.getLeft() + name.getWidth() / 2, 0);
                ReflectionHelpers.callInstanceMethod(a.indicatorScroller, "checkSettled");
                ReflectionHelpers.callInstanceMethod(a.indicatorScroller, "checkSettled");
            }
            cameraThread(a);
            later(600);
            cameraThread(a);
            assertEquals(step[0], IndicatorState.getState());
            // Only mode 4 sets videoModeActive; both modes keep the rear camera and show the
            // record icon and the size button.
            assertEquals(step[0] == 4, CameraApplication.videoModeActive);
            assertFalse("the same camera reopens", a.glRender.isFrontCamera);
            assertEquals(R.drawable.ic_record, icon(a.takePhotoButton));
            assertTrue(a.videoSizeButton.isShown());
            // A frame is fed first; the hold then records, and its release opens the video review.
            feedFrame(a);
            startRecording(a);
            assertTrue(a.isRecording);
            assertEquals(View.VISIBLE, a.findViewById(R.id.ll_video_time).getVisibility());
            touch(a.takePhotoButton, MotionEvent.ACTION_UP, 40, 40);
            later(2000);
            assertEquals(CameraShowVideoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
