/*
 * Shared set-up and stepping for the camera screen tests. setUp must run before a screen is
 * started: it grants camera permission, clears the click guard's history, selects the photo mode
 * and registers a rear and a front camera. The main looper is paused and stepped by hand: idle
 * runs what is due, later also moves the clock, and await polls with real sleeps for work on other
 * threads. open starts the screen, runs its posted work and feeds one preview frame. Other helpers
 * read the session's Camera, install share targets, send touches and read an ImageView's icon
 * resource.
 */
package com.camera.function.main.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.camera.function.main.indicator.IndicatorState;
import com.camera.function.main.util.DeviceChecker;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.BiConsumer;

/** The set-up and the steps that the tests of the camera screen share. */
final class CameraScreen {
    private CameraScreen() {
    }

    /** Camera permission, no click guard, the photo mode, a rear and a front camera whose parameters {@code params} sets (if given). */
    static Application setUp(BiConsumer<Integer, Camera.Parameters> params) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(DeviceChecker.class, "lastClicks")).clear();
        // The indicator state is set through a static call, so each test sets it again before the
        // screen reads it.
        IndicatorState.setState(3);
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // facing equals the id: 0 is Camera.CameraInfo.CAMERA_FACING_BACK and 1 is
            // CAMERA_FACING_FRONT.
            info.facing = id;
            ShadowCamera.addCameraInfo(id, info);
            if (params != null) {
                // params receives the id and the Parameters of that camera, opened here and
                // released again before the screen opens it.
                Camera camera = Camera.open(id);
                params.accept(id, camera.getParameters());
                camera.release();
            }
        }
        return app;
    }

    /** The screen as the launcher starts it. */
    static CameraMainActivity start() {
        // setup drives the activity through create, start and resume with an explicit intent to
        // the screen.
        return Robolectric.buildActivity(CameraMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), CameraMainActivity.class)).setup().get();
    }

    /** The screen started, its posted work done and one preview frame fed. */
    static CameraMainActivity open() {
        CameraMainActivity a = start();
        // Runs the work posted during start-up before the first frame is fed.
        idle();
        feedFrame(a);
        return a;
    }

    static void idle() {
        // Runs every task already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void later(long ms) {
        // Moves the main looper clock by ms, running each task that falls due on the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void await(Callable<Boolean> done) throws Exception {
        await(10000, done);
    }

    static void await(long ms, Callable<Boolean> done) throws Exception {
        // Checks done, fails once the wall-clock deadline has passed, idles the main looper and
        // sleeps 10 ms, until done returns true.
        for (long end = System.currentTimeMillis() + ms; !done.call(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
        }
    }

    static void cameraThread(CameraMainActivity a) {
        // Runs the work queued on the camera handler's looper, then the main looper for any
        // results it posted back.
        shadowOf(a.cameraHandler.getLooper()).idle();
        idle();
    }

    static Camera camera(CameraMainActivity a) {
        // Reads the session's private camera field by reflection.
        return ReflectionHelpers.getField(a.cameraSession, "camera");
    }

    static void feedFrame(CameraMainActivity a) {
        // A 640x480 NV21 frame with luma left at 0 and chroma at 128 is a black frame.
        byte[] nv21 = new byte[640 * 480 * 3 / 2];
        Arrays.fill(nv21, 640 * 480, nv21.length, (byte) 128);
        shadowOf(camera(a)).invokePreviewCallback(nv21);
    }

    /** The five apps of the review screens' share buttons, in their order, installed as takers of shared images. */
    static String[] installShareApps() {
        String[] packages = {"com.facebook.katana", "com.instagram.android", "com.twitter.android", "com.whatsapp", "com.linkedin.android"};
        for (String pkg : packages) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = pkg;
            info.activityInfo.name = pkg + ".Share";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), info);
        }
        return packages;
    }

    static void touch(View v, int action, float x, float y) {
        // A single-pointer event at (x, y) with both times set to now and no meta state; it is
        // recycled after dispatch.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    static int icon(View v) {
        // The drawable's shadow reports the resource id it was created from.
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }
}
