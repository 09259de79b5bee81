/*
 * Walks the launch flow under Robolectric with native drawing and saves a PNG of every screen it
 * passes. Each test builds SplashActivity and takes the intent it started. It builds the expected
 * next screen from that same intent and continues from there. The first-run test starts from empty
 * preferences, so it sees the privacy screen, then the prime offer, then the camera. The
 * returning-run test writes the welcome-seen mark and the prime preferences before building the
 * launcher, which finishes at once and hands over to the camera.
 */
package com.camera.function.main.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;

import com.camera.function.main.ui.CameraMainActivity;
import com.camera.function.main.ui.SplashPrimeActivity;
import com.goodcam.filter.aiface.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start (README): the launcher is followed into each screen it opens, and each screen is written as a
 * picture to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void firstRunShowsPrivacyThenPrimeOfferThenCamera() throws Exception {
        // setupActivity runs create, start, resume and visible before the screen is drawn, so the
        // saved picture shows it as a user would first see it.
        Activity splash = Robolectric.setupActivity(SplashActivity.class);
        screenshot(splash, "1-first-run-privacy");
        // The click starts the next screen; follow takes the intent it started from the source's
        // shadow.
        splash.findViewById(R.id.privacy_start).performClick();
        Activity prime = follow(splash, SplashPrimeActivity.class, "2-first-run-prime-offer");
        prime.findViewById(R.id.close).performClick();
        follow(prime, CameraMainActivity.class, "3-first-run-camera");
    }

    @Test
    public void returningRunOpensCamera() throws Exception {
        // Both marks must be stored before the launcher is built, because the launcher has already
        // routed by the time setupActivity returns; a first_enter_app_date of now leaves no time
        // for the prime interval to pass.
        CameraPrivacyActivity.setFirstRunWelcomeSeen(RuntimeEnvironment.getApplication());
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("first_enter_splashprime", false).putLong("first_enter_app_date", System.currentTimeMillis()).apply();
        Activity splash = Robolectric.setupActivity(SplashActivity.class);
        // The launcher finishes during setup instead of staying on its own layout.
        assertTrue(splash.isFinishing());
        follow(splash, CameraMainActivity.class, "4-returning-run-camera");
    }

    /**
     * Pops the next started intent from the source's shadow, checks its target class, and builds
     * that class with the intent so the new screen gets its extras. Each call consumes one intent,
     * so a second call on the same source sees the next started screen. It returns the new screen
     * so the caller can click through to the following step.
     */
    private static Activity follow(Activity from, Class<? extends Activity> expected, String name) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(expected, next).setup().get();
        screenshot(activity, name);
        return activity;
    }

    /**
     * Draws the window's decor view into an ARGB_8888 bitmap and writes it as name.png under
     * target/screens, relative to the working directory of the test run; a file with the same name
     * is overwritten.
     */
    private static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, which an unmeasured decor view would
        // give, so Math.max turns that case into a 1x1 image instead of an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs returns false when the folder already exists; the result is ignored.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
