/*
 * Checks when InterstitialAdHelper.showForActivity asks for an interstitial by counting its "no
 * ad" log lines under the AdPresenter tag. For the editor, share and gallery screens the request
 * is logged right away, once per call. For the camera screen no request is logged; a task stays
 * scheduled on the main looper until that activity is destroyed, and then nothing is left queued.
 */
package com.prirelio.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.base.common.ShareActivity;
import com.brinelin.imageeditlibrary.editimage.EditImageActivity;
import com.camera.function.main.ui.CameraMainActivity;
import com.image.singleselector.ShowProductionImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdHelperTest {

    private static long shown(String screen) {
        // Counts only exact "show int for <screen>: no ad" messages, with the screen's simple
        // class name, in the logs Robolectric has captured for this test.
        return ShadowLog.getLogsForTag("AdPresenter").stream().filter(log -> log.msg.equals("show int for " + screen + ": no ad")).count();
    }

    @Test
    public void editorShareAndGalleryAskForTheInterstitialAtOnce() {
        for (Class<? extends Activity> screen : java.util.Arrays.asList(EditImageActivity.class, ShareActivity.class, ShowProductionImageActivity.class)) {
            // The activity is only built, never created, and the request must still be logged
            // once, straight away.
            InterstitialAdHelper.showForActivity(Robolectric.buildActivity(screen).get());
            assertEquals(1, shown(screen.getSimpleName()));
        }
    }

    @Test
    public void cameraScreenPollsUntilDestroyed() {
        ActivityController<CameraMainActivity> controller = Robolectric.buildActivity(CameraMainActivity.class);
        InterstitialAdHelper.showForActivity(controller.get());
        // After 1.5 s a task is still queued; a zero next-task time would mean the queue is empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero());
        // Creating and then destroying the camera activity must stop the polling: one more second
        // later nothing is left scheduled, and no request was ever logged for the camera screen.
        controller.create().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero());
        assertEquals(0, shown("CameraMainActivity"));
    }
}
