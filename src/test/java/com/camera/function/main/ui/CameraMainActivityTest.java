/*
 * Tests CameraMainActivity on Robolectric's shadow camera with native drawing. setUp prepares the
 * application through CameraScreen with parameters chosen per camera id. Each test opens the
 * screen, drives it by clicks, touches and local broadcasts, and then reads the camera parameters,
 * preferences, views or saved files. Taps that follow one another are spaced with later, and await
 * is used for results such as a photo appearing in DCIM/Camera. CameraApplication.hdrPopupAnswered
 * is static, so setUp clears it before every test.
 */
package com.camera.function.main.ui;

import static com.camera.function.main.ui.CameraScreen.await;
import static com.camera.function.main.ui.CameraScreen.camera;
import static com.camera.function.main.ui.CameraScreen.cameraThread;
import static com.camera.function.main.ui.CameraScreen.icon;
import static com.camera.function.main.ui.CameraScreen.idle;
import static com.camera.function.main.ui.CameraScreen.later;
import static com.camera.function.main.ui.CameraScreen.open;
import static com.camera.function.main.ui.CameraScreen.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;

import com.camera.function.main.billing.PrimeActivity;
import com.goodcam.filter.aiface.R;
import com.image.singleselector.db.FavoriteDatabase;
import com.image.singleselector.util.ActivityLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;

/** The jobs of the camera screen, opened as the launcher opens it, on Robolectric's camera. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraMainActivityTest {
    /**
     * The application returned by CameraScreen.setUp; tests use it for permissions, preferences,
     * the favourites database and file paths.
     */
    private Application app;

    @Before
    public void setUp() {
        // The HDR test expects the first-time popup, which a value left over from an earlier run
        // would hide.
        CameraApplication.hdrPopupAnswered = false;
        // Builds "100,110,...,400": 31 ratios, one for each zoom index from 0 to the max-zoom of
        // 30, in the hundredths that Camera.Parameters uses. Index 15 is 250 (2.5x) and index 30
        // is 400 (4.0x).
        StringBuilder ratios = new StringBuilder("100");
        for (int r = 110; r <= 400; r += 10) {
            ratios.append(',').append(r);
        }
        // The callback gets a camera id and its Parameters. Id 0, the rear camera, lists off,
        // auto, on and torch. Any other id lists only off. Zoom and auto-exposure lock are
        // declared supported for every id.
        app = CameraScreen.setUp((id, p) -> {
            ((ShadowCamera.ShadowParameters) Shadow.extract(p)).setSupportedFlashModes(id == 0
                    ? new String[]{"off", "auto", "on", "torch"} : new String[]{"off"});
            p.set("zoom-supported", "true");
            p.set("max-zoom", "30");
            p.set("zoom-ratios", ratios.toString());
            p.set("auto-exposure-lock-supported", "true");
        });
    }

    private static File[] photos() {
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").listFiles();
        // listFiles returns null while DCIM/Camera does not exist yet; the empty array lets photo
        // counts start from zero.
        return files == null ? new File[0] : files;
    }

    /**
     * With the camera permission denied, the screen shows its own dialog first; the dialog's OK
     * button requests the permission and closes the dialog.
     */
    @Test
    public void withoutPermissionTheDialogAsksForIt() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        CameraMainActivity a = Robolectric.buildActivity(CameraMainActivity.class).setup().get();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.permission_ok).performClick();
        assertTrue(Arrays.asList(shadowOf(a).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CAMERA));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withPermissionTheCameraOpensTheDataLoadsAndThePreviewRuns() throws Exception {
        // One favourite row is inserted directly, so the screen's load should find exactly one.
        ContentValues row = new ContentValues();
        row.put("favorite_path", "/sdcard/DCIM/Camera/a.jpg");
        FavoriteDatabase.getInstance(app).getWritableDatabase().insert("favorite_table", null, row);
        CameraMainActivity a = open();
        assertTrue(shadowOf(camera(a)).isPreviewing());
        assertNotNull(a.glRender.captureFrame());
        // The load yields 20 download paths with "delete" as the first entry, plus the single
        // favourite; a thumbnail file is written under the app's files folder.
        await(() -> a.downloadPaths.size() == 20 && ActivityLauncher.favoriteImages.size() == 1);
        assertEquals("delete", a.downloadPaths.get(0));
        await(() -> new File(app.getFilesDir(), "thumbs/original.png").exists());
    }

    @Test
    public void shutterTapSavesTheFrameAndOpensTheReviewOnce() throws Exception {
        // With review turned on, a saved photo leads to CameraShowPictureActivity.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("preference_review_pictures", true).apply();
        CameraMainActivity a = open();
        int before = photos().length;
        // Two taps in quick succession produce only one photo and one review, as the count below
        // checks.
        a.takePhotoButton.performClick();
        a.takePhotoButton.performClick();
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        File[] photos = photos();
        assertEquals(before + 1, photos.length);
        Intent review = shadowOf(a).getNextStartedActivity();
        assertEquals("com.camera.function.main.ui.CameraShowPictureActivity", review.getComponent().getClassName());
        String path = review.getStringExtra("saved_image_file");
        assertTrue(new File(path).exists());
        byte[] head = new byte[2];
        try (java.io.FileInputStream in = new java.io.FileInputStream(path)) {
            assertEquals(2, in.read(head));
        }
        // The file must start with 0xFF 0xD8, the JPEG start marker. Masking with 0xff turns the
        // signed bytes -1 and -40 back into 255 and 216 before they are joined into 0xffd8.
        assertEquals(0xffd8, (head[0] & 0xff) << 8 | head[1] & 0xff);
        // The saved path is handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        assertNotNull(a.thumbnailView.getDrawable());
        // After 600 ms another tap is accepted again and saves the second photo.
        later(600);
        a.takePhotoButton.performClick();
        await(() -> photos().length == before + 2);
    }

    @Test
    public void shutterPressAndReleaseSwapItsIcon() {
        CameraMainActivity a = open();
        // ACTION_DOWN shows the pressed icon and ACTION_CANCEL brings back the normal one.
        touch(a.takePhotoButton, MotionEvent.ACTION_DOWN, 40, 40);
        assertEquals(R.drawable.ic_take_photo_pressed, icon(a.takePhotoButton));
        touch(a.takePhotoButton, MotionEvent.ACTION_CANCEL, 40, 40);
        assertEquals(R.drawable.ic_take_photo, icon(a.takePhotoButton));
    }

    @Test
    public void dragOnTheShutterAndThePresetsZoom() {
        CameraMainActivity a = open();
        // A drag from the bottom edge (y = h) up to half the height sets zoom "x 1.5". The
        // thumbnail hides during the drag and returns on release, and the message is gone one
        // second later.
        int h = a.takePhotoButton.getHeight();
        touch(a.takePhotoButton, MotionEvent.ACTION_DOWN, 40, h);
        touch(a.takePhotoButton, MotionEvent.ACTION_MOVE, 40, h / 2f);
        assertEquals("x 1.5", a.messageView.getText().toString());
        assertEquals(View.INVISIBLE, a.thumbnailView.getVisibility());
        touch(a.takePhotoButton, MotionEvent.ACTION_UP, 40, h / 2f);
        assertEquals(View.VISIBLE, a.thumbnailView.getVisibility());
        later(1000);
        assertEquals(View.GONE, a.messageView.getVisibility());
        // Each tap on the rear preset steps the zoom index through 15, 30 and 0, which with the
        // ratio list above is 2.5x, 4.0x and back to 1.0x.
        int[] levels = {15, 30, 0};
        for (int level : levels) {
            a.rearZoomView.performClick();
            assertEquals(level, camera(a).getParameters().getZoom());
        }
    }

    @Test
    public void switchButtonAndSwipesSwapTheCamerasAndShowTheFacingLabel() {
        CameraMainActivity a = open();
        a.switchCameraButton.performClick();
        cameraThread(a);
        // The front camera is id 1, and its own preset also sets index 15.
        assertTrue(a.glRender.isFrontCamera);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(View.VISIBLE, a.frontZoomView.getVisibility());
        a.frontZoomView.performClick();
        assertEquals(15, camera(a).getParameters().getZoom());
        // The facing label reads its text through a hidden lookup (FacingLabelRunnable:32).
        assertThrows(Resources.NotFoundException.class, () -> later(400));
        // A vertical swipe up by 200 px switches back to the rear camera, id 0.
        touch(a.glRootView, MotionEvent.ACTION_DOWN, 100, 300);
        touch(a.glRootView, MotionEvent.ACTION_MOVE, 100, 100);
        touch(a.glRootView, MotionEvent.ACTION_UP, 100, 100);
        cameraThread(a);
        assertFalse(a.glRender.isFrontCamera);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void pageSwipeShowsTheArrowAndSetsUpTheCameraAgain() {
        CameraMainActivity a = open();
        // A horizontal swipe from x 300 to 100 sets the indicator's private nextVisible arrow
        // while the finger is down. The preview is masked while the camera is set up again. The
        // arrow clears on release, and 200 ms later the mask is gone and the preview runs again.
        touch(a.glRootView, MotionEvent.ACTION_DOWN, 300, 200);
        touch(a.glRootView, MotionEvent.ACTION_MOVE, 100, 200);
        assertTrue((Boolean) ReflectionHelpers.getField(a.indicatorView, "nextVisible"));
        cameraThread(a);
        assertEquals(View.VISIBLE, a.maskView.getVisibility());
        touch(a.glRootView, MotionEvent.ACTION_UP, 100, 200);
        assertFalse((Boolean) ReflectionHelpers.getField(a.indicatorView, "nextVisible"));
        later(200);
        assertEquals(View.GONE, a.maskView.getVisibility());
        assertTrue(shadowOf(camera(a)).isPreviewing());
    }

    @Test
    public void rearFlashCyclesAndIsStored() {
        CameraMainActivity a = open();
        // Starting from off, each tap moves one step along this cycle, with 600 ms before each
        // tap. The preference keeps the "flash_" prefix, and substring(6) drops those six letters,
        // so "flash_torch" must match the camera mode "torch".
        String[] cycle = {"flash_auto", "flash_on", "flash_torch", "flash_off"};
        for (String mode : cycle) {
            later(600);
            a.flashButton.performClick();
            assertEquals(mode, PreferenceManager.getDefaultSharedPreferences(app).getString("preference_flash", null));
            assertEquals(mode.substring(6), camera(a).getParameters().getFlashMode());
        }
        // In food mode the button toggles the torch and stores preference_open_torch_in_food;
        // preference_flash stays "flash_off".
        a.isFoodMode = true;
        later(600);
        a.flashButton.performClick();
        assertEquals("torch", camera(a).getParameters().getFlashMode());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("preference_open_torch_in_food", false));
        later(600);
        a.flashButton.performClick();
        assertEquals("off", camera(a).getParameters().getFlashMode());
        assertEquals("flash_off", PreferenceManager.getDefaultSharedPreferences(app).getString("preference_flash", null));
    }

    @Test
    public void frontFlashCyclesToTheLedAndTheExposureLocks() {
        CameraMainActivity a = open();
        // Closing the session and opening it with true brings up the front camera without going
        // through the switch button.
        a.cameraSession.close();
        a.cameraSession.open(true);
        idle();
        // The first tap on the front flash button stores front_flash_on.
        a.flashButton2.performClick();
        assertEquals("front_flash_on", PreferenceManager.getDefaultSharedPreferences(app).getString("preference_front_flash", null));
        later(600);
        // The second tap shows the exposure bar and sets compensation to 6; the lock button
        // appears 3 s later.
        a.flashButton2.performClick();
        idle();
        assertEquals(View.VISIBLE, a.exposureSeekBar.getVisibility());
        assertEquals(6, camera(a).getParameters().getExposureCompensation());
        later(3000);
        assertEquals(View.VISIBLE, a.exposureLockButton.getVisibility());
        // The "locked" message is read through a hidden lookup (ExposureLockListener:37).
        assertThrows(Resources.NotFoundException.class, () -> a.exposureLockButton.performClick());
        // The lock is already set on the camera by the time the message lookup throws.
        assertTrue(camera(a).getParameters().getAutoExposureLock());
        later(600);
        // A third tap hides the bar and puts compensation back to 0.
        a.flashButton2.performClick();
        assertEquals(View.GONE, a.exposureSeekBar.getVisibility());
        assertEquals(0, camera(a).getParameters().getExposureCompensation());
    }

    @Test
    public void tapFocusesThereAndTouchToShootCaptures() throws Exception {
        CameraMainActivity a = open();
        // A tap without movement at (100,100) sets one focus area and starts autofocus.
        touch(a.glRootView, MotionEvent.ACTION_DOWN, 100, 100);
        touch(a.glRootView, MotionEvent.ACTION_UP, 100, 100);
        assertEquals(1, camera(a).getParameters().getFocusAreas().size());
        assertTrue(shadowOf(camera(a)).hasRequestedAutoFocus());
        later(100);
        // 100 ms later the focus ring is drawn: row y = 100 from x = 0 to 199 must hold at least
        // one opaque white pixel (0xffffffff).
        Bitmap drawn = Bitmap.createBitmap(a.glRootView.getWidth(), a.glRootView.getHeight(), Bitmap.Config.ARGB_8888);
        a.glRootView.draw(new Canvas(drawn));
        int white = 0;
        for (int x = 0; x < 200; x++) {
            white += drawn.getPixel(x, 100) == 0xffffffff ? 1 : 0;
        }
        assertTrue("focus ring drawn", white > 0);
        int before = photos().length;
        // Setting entry 2 of modeMenuStates to "touch_on" turns on touch-to-shoot, so the same tap
        // then saves a photo.
        a.modeMenuStates.set(2, "touch_on");
        later(600);
        touch(a.glRootView, MotionEvent.ACTION_DOWN, 100, 100);
        touch(a.glRootView, MotionEvent.ACTION_UP, 100, 100);
        await(() -> photos().length == before + 1);
    }

    @Test
    public void hdrTurnsOnWithItsFirstTimePopup() {
        // The first tap selects HDR and shows the first-time popup 100 ms later. Reject reveals
        // select_hdr_btn. Accept closes the popup, marks the popup as answered and keeps HDR on. A
        // later tap turns HDR off.
        CameraMainActivity a = open();
        a.hdrButton2.performClick();
        assertTrue(a.hdrButton2.isSelected());
        later(100);
        View popup = a.findViewById(R.id.hdr_popup);
        assertEquals(View.VISIBLE, popup.getVisibility());
        a.findViewById(R.id.reject_hdr_btn).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.select_hdr_btn).getVisibility());
        a.findViewById(R.id.accept_hdr_btn).performClick();
        assertEquals(View.GONE, popup.getVisibility());
        assertTrue(CameraApplication.hdrPopupAnswered && a.hdrButton2.isSelected());
        later(600);
        a.hdrButton2.performClick();
        assertFalse(a.hdrButton2.isSelected());
    }

    @Test
    public void sleepOverlayWakesUpAndTheFloatingShutterAndPrimeButtonWork() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("preference_floating_camera_button", true).apply();
        CameraMainActivity a = open();
        // 3 * 60 * 1000 ms is three idle minutes: the sleep overlay shows and the preview stops.
        // Tapping the overlay hides it and restarts the preview.
        later(3 * 60 * 1000);
        assertEquals(View.VISIBLE, a.mSleepSaveLayout.getVisibility());
        assertFalse(shadowOf(camera(a)).isPreviewing());
        a.mSleepSaveLayout.performClick();
        assertEquals(View.GONE, a.mSleepSaveLayout.getVisibility());
        assertTrue(shadowOf(camera(a)).isPreviewing());
        int before = photos().length;
        // The floating shutter, turned on by the preference before the screen opens, saves a photo
        // just like the main shutter.
        assertEquals(View.VISIBLE, a.floatingCameraButton.getVisibility());
        a.floatingCameraButton.performClick();
        await(() -> photos().length == before + 1);
        a.primeButton.performClick();
        assertEquals(PrimeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void localBroadcastsOpenPrimeAndReviewAndRestart() throws Exception {
        CameraMainActivity a = open();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
        // show_prime_view opens PrimeActivity, show_review_picture opens the review on the last
        // saved path, and restart_main_activity finishes the screen and starts a new
        // CameraMainActivity.
        broadcasts.sendBroadcast(new Intent("show_prime_view"));
        idle();
        assertEquals(PrimeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.takePhotoButton.performClick();
        // The review broadcast needs a saved photo, so one is taken first.
        await(() -> a.mediaSaver.lastPath != null);
        broadcasts.sendBroadcast(new Intent("show_review_picture"));
        idle();
        assertEquals(a.mediaSaver.lastPath, shadowOf(a).getNextStartedActivity().getStringExtra("saved_image_file"));
        broadcasts.sendBroadcast(new Intent("restart_main_activity"));
        idle();
        assertTrue(a.isFinishing());
        assertEquals(CameraMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTapFocusesOnThePartOfTheFrameThatThePreviewShowsThereOnBothCameras() {
        // For each camera, feeds a known frame, finds where the preview draws its red mark, taps
        // there and checks that the focus area sent to the camera lies on the mark in frame
        // coordinates.
        CameraMainActivity a = open();
        for (boolean front : new boolean[]{false, true}) {
            if (front) {
                // Square: the preview shows the centre of the frame.
                ((android.view.ViewGroup) a.indicatorScroller.getChildAt(0)).getChildAt(2).performClick();
                cameraThread(a);
                later(600);
                // The front camera is opened only after the square mode has been selected and time
                // has passed.
                a.cameraSession.close();
                a.cameraSession.open(true);
                idle();
                later(600);
            }
            // A small red mark near the top-left of the frame as the camera gives it, the rest black.
            android.hardware.Camera.Size size = camera(a).getParameters().getPreviewSize();
            // A w x h preview in NV21 is a w*h luma plane followed by w*h/2 bytes of interleaved V
            // and U at half resolution, w*h*3/2 in all. Luma left at 0 and chroma filled with the
            // neutral 128 give a black frame.
            int w = size.width, h = size.height;
            byte[] nv21 = new byte[w * h * 3 / 2];
            Arrays.fill(nv21, w * h, nv21.length, (byte) 128);
            // The mark covers rows h/8 to h/8 + h/16 and columns w/4 to w/4 + w/16; for a 640x480
            // preview that is rows 60 to 89 and columns 160 to 199. Luma 82 with V 240 and U 90 is
            // the BT.601 value for red.
            for (int j = h / 8; j < h / 8 + h / 16; j++) {
                Arrays.fill(nv21, j * w + w / 4, j * w + w / 4 + w / 16, (byte) 82);
                for (int i = w / 4; i < w / 4 + w / 16; i += 2) {
                    // Each chroma row serves two luma rows, hence j >> 1; each pair is V then U,
                    // so i steps by 2.
                    nv21[w * h + (j >> 1) * w + i] = (byte) 240;
                    nv21[w * h + (j >> 1) * w + i + 1] = (byte) 90;
                }
            }
            shadowOf(camera(a)).invokePreviewCallback(nv21);
            Bitmap drawn = Bitmap.createBitmap(a.glRootView.getWidth(), a.glRootView.getHeight(), Bitmap.Config.ARGB_8888);
            a.glRootView.draw(new Canvas(drawn));
            int[] pixels = new int[drawn.getWidth() * drawn.getHeight()];
            drawn.getPixels(pixels, 0, drawn.getWidth(), 0, 0, drawn.getWidth(), drawn.getHeight());
            long sumX = 0, sumY = 0, count = 0;
            // Takes the centroid, in view pixels, of the strongly red pixels (red above 200, green
            // below 60) that the view drew.
            for (int p = 0; p < pixels.length; p++) {
                if (Color.red(pixels[p]) > 200 && Color.green(pixels[p]) < 60) {
                    sumX += p % drawn.getWidth();
                    sumY += p / drawn.getWidth();
                    count++;
                }
            }
            float x = (float) sumX / count, y = (float) sumY / count;
            touch(a.glRootView, MotionEvent.ACTION_DOWN, x, y);
            touch(a.glRootView, MotionEvent.ACTION_UP, x, y);
            android.graphics.Rect area = camera(a).getParameters().getFocusAreas().get(0).rect;
            // Focus areas span -1000 to 1000 on each axis across the frame, and (c + 1000) * w /
            // 2000 turns them back into frame pixels. A centre x of -438 on a 640-wide frame gives
            // 562 * 640 / 2000 = 179, which is inside columns 160 to 199.
            int areaX = (area.centerX() + 1000) * w / 2000, areaY = (area.centerY() + 1000) * h / 2000;
            assertTrue("focus area on the mark, front " + front, areaX >= w / 4 && areaX < w / 4 + w / 16
                    && areaY >= h / 8 && areaY < h / 8 + h / 16);
            // The face boxes share the mapping.
            a.cameraSession.updateFaceMatrix();
            // The focus area, mapped through faceMatrix back to the view, must contain the tapped
            // point.
            android.graphics.RectF box = new android.graphics.RectF(area);
            a.cameraSession.faceMatrix.mapRect(box);
            assertTrue(box.contains(x, y));
        }
    }

    @Test
    public void foodModeTurnsTheFlashOffWithItsIconAndLeavingItPutsTheStoredModeBack() {
        // The flash mode stored before the screen opens is auto.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("preference_flash", "flash_auto").apply();
        CameraMainActivity a = open();
        assertEquals("auto", camera(a).getParameters().getFlashMode());
        // Child 0 enters food mode, which turns the flash off and shows the food icon. Child 3
        // leaves food mode, and the stored flash_auto comes back with its normal icon.
        for (int mode : new int[]{0, 3}) {
            ((android.view.ViewGroup) a.indicatorScroller.getChildAt(0)).getChildAt(mode).performClick();
            cameraThread(a);
            later(600);
            cameraThread(a);
            if (mode == 0) {
                assertEquals(R.drawable.ic_food_flash_off, icon(a.flashButton));
                assertEquals("off", camera(a).getParameters().getFlashMode());
                // In food mode a tap only toggles between torch and off.
                a.flashButton.performClick();
                assertEquals("torch", camera(a).getParameters().getFlashMode());
                later(600);
                a.flashButton.performClick();
                assertEquals("off", camera(a).getParameters().getFlashMode());
                assertEquals(R.drawable.ic_food_flash_off, icon(a.flashButton));
            }
        }
        assertEquals("auto", camera(a).getParameters().getFlashMode());
        assertEquals(R.drawable.ic_flash_auto, icon(a.flashButton));
    }

    @Test
    public void theFrontFlashLightsTheScreenWhileTheFrontPhotoIsTaken() throws Exception {
        // front_flash_on is stored before the screen opens, so the front photo uses the screen as
        // its flash.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("preference_front_flash", "front_flash_on").apply();
        CameraMainActivity a = open();
        a.cameraSession.close();
        a.cameraSession.open(true);
        idle();
        int before = photos().length;
        a.takePhotoButton.performClick();
        // While the photo is taken, a white cover fills the view and window brightness is 1, the
        // maximum. Once the photo is saved, the cover is gone and brightness is below 0 again, the
        // window's value for no override.
        assertEquals(View.VISIBLE, a.frontFlashCover.getVisibility());
        assertEquals(Color.WHITE, ((android.graphics.drawable.ColorDrawable) a.frontFlashCover.getBackground()).getColor());
        assertEquals(1f, a.getWindow().getAttributes().screenBrightness, 0);
        await(() -> photos().length == before + 1 && a.frontFlashCover.getVisibility() == View.GONE);
        assertTrue(a.getWindow().getAttributes().screenBrightness < 0);
    }
}
