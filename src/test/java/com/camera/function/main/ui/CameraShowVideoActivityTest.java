/*
 * Tests the video review screen under Robolectric against a fake two-second recording: looping
 * playback, saving, GIF export, sharing and deletion. setUp writes the file into DCIM/Camera and
 * registers it with the shadow player and frame reader. open() launches the screen with the
 * camera's extras and runs 300 ms of the main looper so playback starts. Tests click views by id,
 * advance the looper with idle(), and reach the inner MediaPlayer by reflection. Files persist
 * within a test, so a test that deletes the video calls setUp() again before opening a second
 * screen.
 */
package com.camera.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.goodcam.filter.aiface.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

/** The video review screen, started with "saved_media_file" and "video_time" as the camera starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraShowVideoActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private File video;

    /** A recorded video in the camera folder, 2 s long: the player and the frame reader know it as the device would. */
    @Before
    public void setUp() throws Exception {
        // FileProvider keeps its path mappings in the static sCache map; clearing it makes the
        // provider rebuild them for this test's external storage rather than reuse an earlier
        // test's.
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        // Runs AsyncTask work inline, so background saving or GIF encoding has finished when the
        // click that started it returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // As on a device, DCIM lies in the external storage that FileProvider shares from.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile().toPath());
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        video = new File(dir, "VID_20240101_120000.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        // Every data source reports 2000 ms with no preparation delay, matching the video_time of
        // 2 passed in open().
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        Bitmap frame = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 120; y++) {
            for (int x = 0; x < 160; x++) {
                // Each pixel's colour comes from its coordinates with alpha forced to 0xff, so the
                // frame is opaque and not one flat colour.
                frame.setPixel(x, y, 0xff000000 | x * 1597 + y * 40503);
            }
        }
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, frame);
        // Registers the frame every 250000 µs from 0 to 1750000, eight times, so a reader sampling
        // four frames a second over 2 s finds one at each point.
        for (long t = 0; t < 2000000; t += 250000) {
            ShadowMediaMetadataRetriever.addFrame(video.getPath(), t, frame);
        }
    }

    private CameraShowVideoActivity open() {
        CameraShowVideoActivity a = Robolectric.buildActivity(CameraShowVideoActivity.class, new Intent(app, CameraShowVideoActivity.class)
                .putExtra("saved_media_file", video.getPath()).putExtra("video_time", 2)).setup().get();
        idle(300);
        // Fails at once if the screen closed itself on start, for example over a missing file.
        assertFalse(a.isFinishing());
        return a;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static MediaPlayer mediaPlayer(CameraShowVideoActivity a) {
        // Two reflective steps: the activity's private player field, then that object's
        // mediaPlayer field; renaming either breaks every playback check.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(a, "player"), "mediaPlayer");
    }

    @Test
    public void playsTheVideoAndLoopsItAtTheEnd() {
        CameraShowVideoActivity a = open();
        MediaPlayer player = mediaPlayer(a);
        assertTrue(player.isPlaying());
        assertEquals(org.robolectric.shadows.util.DataSource.toDataSource(app, Uri.parse(video.getPath())), shadowOf(player).getDataSource());
        // 2100 ms passes the 2000 ms end; still playing with a position under 1000 ms shows
        // playback restarted from the start.
        idle(2100);
        assertTrue(player.isPlaying());
        assertTrue(player.getCurrentPosition() < 1000);
    }

    @Test
    public void saveKeepsTheVideoAndDownloadSaysSo() {
        CameraShowVideoActivity a = open();
        a.findViewById(R.id.save_layout).performClick();
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(video.getPath()));
        idle(500);
        assertEquals(R.drawable.ic_video_save_done, shadowOf(((ImageView) a.findViewById(R.id.btn_frag_save_video)).getDrawable()).getCreatedFromResId());
        // After a save, cancel closes the screen but leaves the file.
        a.findViewById(R.id.cancel_layout).performClick();
        assertTrue(a.isFinishing());
        assertTrue(video.exists());

        CameraShowVideoActivity b = open();
        b.findViewById(R.id.down_btn).performClick();
        assertEquals(app.getString(R.string.video_save_done_toast), ShadowToast.getTextOfLatestToast());
        b.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(b.isFinishing() && video.exists());
    }

    @Test
    public void gifHasFourFramesASecondOfTheVideo() throws Exception {
        CameraShowVideoActivity a = open();
        a.findViewById(R.id.gif_layout).performClick();
        idle(0);
        File gif = new File(video.getParent(), "VID_20240101_120000.gif");
        assertEquals(app.getString(R.string.video_to_gif_done), ShadowToast.getTextOfLatestToast());
        byte[] b = Files.readAllBytes(gif.toPath());
        assertEquals("GIF89a", new String(b, 0, 6, "US-ASCII"));
        // Walks the GIF blocks after 13 header bytes and a 768-byte global colour table (256 × 3):
        // until the 0x3B trailer, a 0x21 extension skips introducer and label, an image skips its
        // 10-byte descriptor and code-size byte, and both skip data sub-blocks to the zero
        // terminator.
        int frames = 0, i = 13 + 768;
        while (b[i] != 0x3B) {
            if (b[i] == 0x21) {
                i += 2;
            } else {
                frames++;
                i += 11;
            }
            while (b[i] != 0) {
                i += (b[i] & 0xFF) + 1;
            }
            i++;
        }
        // Eight frames for 2 s at four a second, one per point registered in setUp.
        assertEquals(8, frames);
        Bitmap first = BitmapFactory.decodeFile(gif.getPath());
        assertNotNull(first);
        // 40 pixels is a quarter of the 160-pixel source width.
        assertEquals(40, first.getWidth());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(gif.getPath()));
    }

    @Test
    public void sharesTheVideoToEachInstalledAppAndMore() throws Exception {
        String[] packages = CameraScreen.installShareApps();
        CameraShowVideoActivity a = open();
        // Polls up to 500 × 10 ms, about 5 s, because hasLinkedin is set off the test thread after
        // the screen opens.
        for (int n = 0; n < 500 && !a.hasLinkedin; n++) {
            Thread.sleep(10);
        }
        assertTrue(a.hasFacebook && a.hasLinkedin);
        a.findViewById(R.id.share_layout).performClick();
        int[] buttons = {R.id.share_facebook, R.id.share_instagram, R.id.share_twitter, R.id.share_whatsapp, R.id.share_linkedin, R.id.share_more};
        for (int i = 0; i < buttons.length; i++) {
            a.findViewById(buttons[i]).performClick();
            // getNextStartedActivity consumes the chooser, so each turn reads its own button's
            // EXTRA_INTENT; the first five must target packages[i] in order, share_more no
            // package.
            Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(i < 5 ? packages[i] : null, send.getPackage());
            assertEquals("video/mp4", send.getType());
            assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        }
    }

    @Test
    public void cancelOrBackDeletesAnUnsavedVideo() throws Exception {
        CameraShowVideoActivity a = open();
        a.findViewById(R.id.cancel_layout).performClick();
        idle(0);
        assertFalse(video.exists());
        assertTrue(a.isFinishing());

        // Cancel deleted the video, so setUp writes it again for the back key case.
        setUp();
        CameraShowVideoActivity b = open();
        b.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(0);
        assertFalse(video.exists());
        assertTrue(b.isFinishing());
    }
}
