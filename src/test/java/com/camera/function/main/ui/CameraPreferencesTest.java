/*
 * Tests, run under Robolectric with native graphics, that each value the settings screen stores
 * changes what the camera screen does: which camera opens, the shutter timer, the grid, the volume
 * keys, stamps and watermark, face detection, front mirroring, shutter sound, the sleep overlay
 * and picture size. Each test writes values with set into the default SharedPreferences. It then
 * opens a fresh screen with CameraScreen.open or acts on one already open, and checks views,
 * camera parameters or pixels of the drawn preview or saved photo. setUp must run first. Photos
 * come from shoot, which waits past the click guard and polls until the media saver reports a new
 * file.
 */
package com.camera.function.main.ui;

import static com.camera.function.main.ui.CameraScreen.await;
import static com.camera.function.main.ui.CameraScreen.camera;
import static com.camera.function.main.ui.CameraScreen.cameraThread;
import static com.camera.function.main.ui.CameraScreen.later;
import static com.camera.function.main.ui.CameraScreen.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaActionSound;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;

import com.camera.function.main.glessential.CameraRenderer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaActionSound;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** The camera screen, opened as the launcher opens it, acts on each value that the settings screen stores. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraPreferencesTest {
    /**
     * The application that CameraScreen.setUp returns, after granting camera permission and
     * registering both cameras.
     */
    private Application app;
    /**
     * The default SharedPreferences of that application, where set writes each value.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Both cameras get up to 5 hardware faces and zoom indices 0 to 2 with ratios 100, 150 and
        // 200, so zoom index 1 stands for ratio 150, which the volume test reads back as "x 1.5".
        app = CameraScreen.setUp((id, p) -> {
            p.set("max-num-detected-faces-hw", "5");
            p.set("zoom-supported", "true");
            p.set("max-zoom", "2");
            p.set("zoom-ratios", "100,150,200");
        });
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // CameraRenderer.faces is static, so faces reported in an earlier test would otherwise
        // still be there when this test draws or checks it.
        CameraRenderer.faces = null;
    }

    /**
     * Booleans go in with putBoolean; any other value is cast to String, so a value of another
     * type throws ClassCastException. commit writes synchronously, so the next read by the screen
     * sees the value.
     */
    private void set(String key, Object value) {
        if (value instanceof Boolean) {
            prefs.edit().putBoolean(key, (Boolean) value).commit();
        } else {
            prefs.edit().putString(key, (String) value).commit();
        }
    }

    /** A shutter tap (past the click guard), and the photo once it is saved. */
    private static Bitmap shoot(CameraMainActivity a) throws Exception {
        // Kept so the wait below ends only on a newly saved file, not on the previous photo.
        String before = a.mediaSaver.lastPath;
        // Moves the main looper clock 600 ms on before the tap, so the click guard does not drop
        // it as too close to the last tap.
        later(600);
        a.takePhotoButton.performClick();
        // await idles the main looper and sleeps between checks, failing after 10 s of wall-clock
        // time.
        await(() -> a.mediaSaver.lastPath != null && !a.mediaSaver.lastPath.equals(before));
        return BitmapFactory.decodeFile(a.mediaSaver.lastPath);
    }

    private static boolean bright(int pixel) {
        // Only red and green are checked: white grid lines or stamp text pass, while the black
        // frame that feedFrame sends does not.
        return Color.red(pixel) > 100 && Color.green(pixel) > 100;
    }

    /** How many bright pixels the bottom tenth of the photo has, in its left or right half. */
    private static int brightAtBottom(Bitmap photo, boolean right) {
        int count = 0;
        // Rows from nine tenths of the height to the bottom; for a 320 px high photo that is rows
        // 288 to 319.
        for (int y = photo.getHeight() * 9 / 10; y < photo.getHeight(); y++) {
            // The left half is x in [0, w/2), the right half x in [w/2, w); for a 240 px wide
            // photo that is 0..119 and 120..239.
            for (int x = right ? photo.getWidth() / 2 : 0; x < (right ? photo.getWidth() : photo.getWidth() / 2); x++) {
                count += bright(photo.getPixel(x, y)) ? 1 : 0;
            }
        }
        return count;
    }

    private static Bitmap drawn(CameraMainActivity a) {
        // Draws the view tree under the GL root view through a software Canvas into a bitmap of
        // the view's size.
        Bitmap preview = Bitmap.createBitmap(a.glRootView.getWidth(), a.glRootView.getHeight(), Bitmap.Config.ARGB_8888);
        a.glRootView.draw(new Canvas(preview));
        return preview;
    }

    @Test
    public void defaultCameraIsTheOneTheScreenOpensWith() {
        set("preference_default_camera", "default_front_camera");
        // open starts a new screen, so the stored value is read at start-up. Camera id 1 was
        // registered facing front and id 0 facing back.
        assertTrue(open().glRender.isFrontCamera);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        set("preference_default_camera", "default_rear_camera");
        assertFalse(open().glRender.isFrontCamera);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void timerCountsItsSecondsDownBeforeThePhotoAndZeroShootsAtOnce() throws Exception {
        set("preference_timer", "3");
        CameraMainActivity a = open();
        // With a 3 s timer the tap starts a countdown rather than a photo; later(0) runs the work
        // the tap posted without moving the clock.
        a.takePhotoButton.performClick();
        later(0);
        assertEquals("3", a.countdownText.getText().toString());
        // Two seconds on, the text reads "1" and nothing has been saved yet.
        later(1000);
        later(1000);
        assertEquals("1", a.countdownText.getText().toString());
        assertNull(a.mediaSaver.lastPath);
        // The third second ends the countdown: the text hides and the photo is taken.
        later(1000);
        assertEquals(View.GONE, a.countdownText.getVisibility());
        await(() -> a.mediaSaver.lastPath != null);
        // The floating shutter counts down too, and a tap while it runs takes nothing more.
        String counted = a.mediaSaver.lastPath;
        a.floatingCameraButton.performClick();
        later(0);
        assertEquals(View.VISIBLE, a.countdownText.getVisibility());
        assertEquals("3", a.countdownText.getText().toString());
        // A second tap during the countdown; after the count ends, lastPath must change only once.
        a.floatingCameraButton.performClick();
        later(1000);
        later(1000);
        assertEquals("1", a.countdownText.getText().toString());
        assertEquals(counted, a.mediaSaver.lastPath);
        later(1000);
        await(() -> !counted.equals(a.mediaSaver.lastPath));
        // Five more seconds with the text still hidden show that the extra tap queued no second
        // countdown.
        later(5000);
        assertEquals(View.GONE, a.countdownText.getVisibility());
        set("preference_timer", "0");
        String first = a.mediaSaver.lastPath;
        a.takePhotoButton.performClick();
        assertEquals(View.GONE, a.countdownText.getVisibility());
        await(() -> !first.equals(a.mediaSaver.lastPath));
    }

    @Test
    public void gridLinesOverThePreview() {
        CameraMainActivity a = open();
        int w = a.glRootView.getWidth(), h = a.glRootView.getHeight();
        // With no grid stored, the pixel one third across at mid-height shows the black fed frame.
        assertFalse(bright(drawn(a).getPixel(w / 3, h / 2)));
        set("preference_grid", "preference_grid_3x3");
        Bitmap thirds = drawn(a);
        // The 3x3 grid puts lines at one third of the width and one third of the height.
        assertTrue(bright(thirds.getPixel(w / 3, h / 2)) && bright(thirds.getPixel(w / 2, h / 3)));
        set("preference_grid", "preference_grid_square");
        Bitmap squares = drawn(a);
        // The square grid spaces its horizontal lines by the width, not the height: on a 320 px
        // wide screen the first one lies at y = 106, so y = h/3 is dark unless h equals w.
        assertTrue(bright(squares.getPixel(w / 3, h / 2)) && bright(squares.getPixel(w / 2, w / 3)));
        assertFalse(bright(squares.getPixel(w / 2, h / 3)));
        set("preference_grid", "preference_grid_none");
        assertFalse(bright(drawn(a).getPixel(w / 3, h / 2)));
    }

    @Test
    public void volumeKeysShootZoomRecordOrKeepTheSystemVolume() throws Exception {
        // RECORD_AUDIO is granted so that the video case at the end can start recording.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        CameraMainActivity a = open();
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        // With the default setting the key is not consumed (false), leaving it to the system
        // volume, and zoom stays at 0.
        assertFalse(a.dispatchKeyEvent(up));
        assertEquals(0, camera(a).getParameters().getZoom());
        set("preference_volume", "volume_zoom");
        // Zoom mode consumes the key and moves the zoom index from 0 to 1; its ratio 150 is shown
        // as "x 1.5".
        assertTrue(a.dispatchKeyEvent(up));
        assertEquals(1, camera(a).getParameters().getZoom());
        assertEquals("x 1.5", a.messageView.getText().toString());
        assertTrue(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(0, camera(a).getParameters().getZoom());
        // Neither zoom key took a photo.
        assertNull(a.mediaSaver.lastPath);
        set("preference_volume", "volume_take_pictures");
        assertTrue(a.dispatchKeyEvent(up));
        await(() -> a.mediaSaver.lastPath != null);
        set("preference_volume", "volume_record_video");
        // The shutter is switched to video first; the volume key then starts recording, shown by
        // the progress bar.
        CameraMainActivity.toggleVideoShutter(a);
        assertTrue(a.dispatchKeyEvent(up));
        assertEquals(View.VISIBLE, a.progressBar.getVisibility());
    }

    @Test
    public void dateTimeStampAndWatermarkOnTheSavedPhoto() throws Exception {
        CameraMainActivity a = open();
        Bitmap plain = shoot(a);
        // With the default settings the bottom tenth is dark in both halves: no stamp and no
        // watermark.
        assertEquals(0, brightAtBottom(plain, true) + brightAtBottom(plain, false));
        set("preference_stamp_dateformat", "preference_stamp_dateformat_yyyymmdd");
        Bitmap dated = shoot(a);
        // The date stamp lands in the bottom right only: over 20 bright pixels there and none on
        // the left.
        assertTrue(brightAtBottom(dated, true) > 20);
        assertEquals(0, brightAtBottom(dated, false));
        set("preference_stamp_timeformat", "preference_stamp_timeformat_24hour");
        // Adding the 24-hour time lengthens the stamp, so the right half has more bright pixels
        // than with the date alone.
        assertTrue(brightAtBottom(shoot(a), true) > brightAtBottom(dated, true));
        set("preference_stamp_dateformat", "preference_stamp_dateformat_none");
        set("preference_stamp_timeformat", "preference_stamp_timeformat_none");
        set("preference_photo_watermark", true);
        Bitmap marked = shoot(a);
        // With stamps off and the watermark on, only the bottom left is bright.
        assertEquals(0, brightAtBottom(marked, true));
        assertTrue(brightAtBottom(marked, false) > 20);
    }

    @Test
    public void faceDetectionAndItsBoxesOnlyWhenOn() {
        CameraMainActivity off = open();
        // mFaceDetectionRunning is read from the Camera by reflection; with the default setting it
        // is false.
        assertFalse((Boolean) ReflectionHelpers.getField(camera(off), "mFaceDetectionRunning"));
        set("preference_face_detection", true);
        CameraMainActivity a = open();
        assertTrue((Boolean) ReflectionHelpers.getField(camera(a), "mFaceDetectionRunning"));
        int w = a.glRootView.getWidth(), h = a.glRootView.getHeight();
        // The centre pixel before any face is reported, for comparison with the drawing
        // afterwards.
        int before = drawn(a).getPixel(w / 2, h / 2);
        Camera.Face face = new Camera.Face();
        // Camera.Face rects use the driver's -1000..1000 coordinate space, so -200..200 is a box
        // around the centre of the preview.
        face.rect = new Rect(-200, -200, 200, 200);
        face.score = 90;
        // The listener the screen registered on the Camera, called here as the driver would call
        // it.
        Camera.FaceDetectionListener listener = ReflectionHelpers.getField(camera(a), "mFaceListener");
        listener.onFaceDetection(new Camera.Face[]{face}, camera(a));
        assertEquals(1, CameraRenderer.faces.length);
        assertTrue(before != drawn(a).getPixel(w / 2, h / 2));
        // Closing the session clears the static face list, so boxes do not outlive the camera.
        a.cameraSession.close();
        assertNull(CameraRenderer.faces);
    }

    @Test
    public void frontPhotoKeepsThePreviewMirrorOnlyWhenOn() throws Exception {
        set("preference_default_camera", "default_front_camera");
        set("preference_f_camera_mirror", true);
        CameraMainActivity a = open();
        // The camera's first rows bright: the right half of the upright preview.
        Camera.Size size = camera(a).getParameters().getPreviewSize();
        // NV21 is a full-size luma plane followed by interleaved chroma of half that size, so
        // 640x480 takes 460800 bytes.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // The first half of the luma rows is set to 235 and the rest left at 0.
        Arrays.fill(nv21, 0, size.width * size.height / 2, (byte) 235);
        // Chroma at 128 is neutral, so the frame is grey-scale: bright and black halves only.
        Arrays.fill(nv21, size.width * size.height, nv21.length, (byte) 128);
        shadowOf(camera(a)).invokePreviewCallback(nv21);
        Bitmap preview = a.glRender.captureFrame();
        int w = preview.getWidth(), y = preview.getHeight() / 2;
        // The preview shows the bright rows on the right of its centre line.
        assertTrue(bright(preview.getPixel(w * 3 / 4, y)) && !bright(preview.getPixel(w / 4, y)));
        Bitmap mirrored = shoot(a);
        w = mirrored.getWidth();
        y = mirrored.getHeight() / 2;
        // With mirroring on, the saved front photo matches the preview, bright on the right.
        assertTrue(bright(mirrored.getPixel(w * 3 / 4, y)) && !bright(mirrored.getPixel(w / 4, y)));
        set("preference_f_camera_mirror", false);
        Bitmap unmirrored = shoot(a);
        // With mirroring off, the photo is flipped against the preview: bright on the left, dark
        // on the right.
        assertTrue(bright(unmirrored.getPixel(w / 4, y)) && !bright(unmirrored.getPixel(w * 3 / 4, y)));
    }

    @Test
    public void shutterSoundOnlyWhenOn() throws Exception {
        CameraMainActivity a = open();
        shoot(a);
        // Shutter sound is off by default: no shutter click is played.
        assertEquals(0, ShadowMediaActionSound.getPlayCount(MediaActionSound.SHUTTER_CLICK));
        set("preference_shutter_sound", true);
        shoot(a);
        // Turning it on plays the click once for the second photo.
        assertEquals(1, ShadowMediaActionSound.getPlayCount(MediaActionSound.SHUTTER_CLICK));
    }

    @Test
    public void sleepOverlayAfterThreeIdleMinutesOnlyWhenOn() {
        set("preference_sleep_mode", false);
        CameraMainActivity a = open();
        later(3 * 60 * 1000);
        // With sleep mode off, three idle minutes leave the overlay hidden and the preview
        // running.
        assertEquals(View.GONE, a.mSleepSaveLayout.getVisibility());
        assertTrue(shadowOf(camera(a)).isPreviewing());
        set("preference_sleep_mode", true);
        // A user interaction comes after the setting is turned on; the next three idle minutes
        // then show the overlay.
        a.onUserInteraction();
        later(3 * 60 * 1000);
        assertEquals(View.VISIBLE, a.mSleepSaveLayout.getVisibility());
    }

    @Test
    public void storedPhotoResolutionIsThePictureSizeOfThatCameraAndOfTheSavedPhoto() throws Exception {
        set("rear_camera_resolution", "rear_camera_quality_low");
        set("front_camera_resolution", "front_camera_quality_medium");
        CameraMainActivity a = open();
        // Robolectric's camera: pictures 320x240, 640x480 and 800x600 on a 320 px wide screen; the photo in 4:3.
        assertEquals(320, camera(a).getParameters().getPictureSize().width);
        Bitmap low = shoot(a);
        // The saved photo is upright, so the 320x240 picture is saved as 240 wide and 320 high.
        assertEquals(240, low.getWidth());
        assertEquals(320, low.getHeight());
        set("rear_camera_resolution", "rear_camera_quality_high");
        CameraMainActivity high = open();
        // The high setting picks 800x600, saved upright as 600x800.
        assertEquals(800, camera(high).getParameters().getPictureSize().width);
        // The camera's first rows bright: the right half of the upright photo.
        Camera.Size size = camera(high).getParameters().getPreviewSize();
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(nv21, 0, size.width * size.height / 2, (byte) 235);
        Arrays.fill(nv21, size.width * size.height, nv21.length, (byte) 128);
        shadowOf(camera(high)).invokePreviewCallback(nv21);
        Bitmap photo = shoot(high);
        assertEquals(600, photo.getWidth());
        assertEquals(800, photo.getHeight());
        // x = 450 lies in the right half of the 600 px wide photo and x = 150 in the left,
        // matching the bright first rows of the frame.
        assertTrue(bright(photo.getPixel(450, 400)) && !bright(photo.getPixel(150, 400)));
        // Switching cameras reopens on the camera handler's thread; cameraThread runs that work
        // and what it posts back before the front camera's medium size, 640, is read.
        high.switchCameraButton.performClick();
        cameraThread(high);
        assertEquals(640, camera(high).getParameters().getPictureSize().width);
    }
}
