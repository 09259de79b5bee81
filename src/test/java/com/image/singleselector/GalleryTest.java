/*
 * Robolectric tests of the album grid and of the preview pager it opens. Each test writes real
 * files into DCIM/Camera, registers them in the nested Media provider, then builds AlbumActivity
 * or ShowProductionImageActivity and drives it. Views are clicked through click(), and posted work
 * is drained through idle() or idleFor() before anything is asserted. Local broadcasts with the
 * five registered actions are recorded in arrival order, so a test can check which ones a screen
 * sent. Static state that outlives a test, the ActivityLauncher lists and the FileProvider cache,
 * is reset in setUp.
 */
package com.image.singleselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brinelin.imageeditlibrary.editimage.EditImageActivity;
import com.camera.function.main.billing.PrimeActivity;
import com.camera.function.main.ui.CameraMainActivity;
import com.image.singleselector.db.FavoriteDatabase;
import com.image.singleselector.util.ActivityLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The gallery: the album and the preview it opens, on photos and videos that each test writes, with a
 * small MediaStore provider standing in for the device's.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    /**
     * The application context serves the content resolver, the preferences, the package manager
     * and the broadcast receiver registered in setUp.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Filled on the main looper as LocalBroadcastManager delivers, so an action shows up here only
     * after the looper has been idled.
     */
    private final List<String> broadcasts = new ArrayList<>();
    /**
     * Reassigned in setUp for each test; photo() and video() write their files here.
     */
    private File dir;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps a static map of path strategies per authority. Clearing it by
        // reflection means a strategy built in an earlier test, with that test's directories, is
        // not reused for this test's files.
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        // These static lists persist across tests. The album fills entries and paths() reads it,
        // so leftovers would change the expected order and counts.
        ActivityLauncher.entries.clear();
        ActivityLauncher.favoriteImages.clear();
        // Registering under MediaStore.AUTHORITY sends every MediaStore URI query, insert and
        // delete, from the test or from the screens, to the in-memory tables of Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // The background part of each AsyncTask runs at once on the calling thread. Its result is
        // still posted to the main looper, which is why loads and deletes are followed by idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        IntentFilter filter = new IntentFilter();
        // Only these actions are recorded; a broadcast with any other action is not seen by the
        // receiver.
        for (String action : new String[]{"finish_activity", "reload_image_from_sdcard", "start_main_activity", "show_prime_view", "show_coin_system_view"}) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, filter);
    }

    @Test
    public void albumShowsNewestFirstAndFavoritesOpensPreviewAndFollowsBroadcasts() {
        // The date_added values 100, 300 and 200 make the newest-first order b (300), c (200), a
        // (100), which is the list asserted below.
        String a = photo("a.jpg", 100);
        String b = video("b.mp4", 300);
        String c = photo("c.jpg", 200);
        ActivityController<AlbumActivity> controller = Robolectric.buildActivity(AlbumActivity.class).setup();
        AlbumActivity album = controller.get();
        // Lets the album's load deliver its result on the main looper before
        // ActivityLauncher.entries is read.
        idle();
        assertEquals(Arrays.asList(b, c, a), paths());
        RecyclerView grid = album.findViewById(R.id.album_grid);
        // Grid child 1 is c in the order b, c, a. The preview intent carries the whole list, plus
        // position 1.
        grid.getChildAt(1).performClick();
        Intent preview = shadowOf(album).getNextStartedActivity();
        assertEquals(ShowProductionImageActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(Arrays.asList(b, c, a), preview.getStringArrayListExtra(ShowProductionImageActivity.EXTRA_MEDIA_PATHS));
        assertEquals(1, preview.getIntExtra(ShowProductionImageActivity.EXTRA_POSITION, -1));
        assertTrue(prefs().getBoolean("is_select_image_from_gallery", false));

        // Marks a, index 2 of entries, as a favorite straight in the static list without going
        // through the preview, so the favorites tab must show exactly that one item.
        ActivityLauncher.favoriteImages.add(ActivityLauncher.entries.get(2));
        album.findViewById(R.id.album_favorites).performClick();
        assertEquals(1, grid.getAdapter().getItemCount());
        album.findViewById(R.id.album_all).performClick();
        // With date_added 400, d is newer than all the others, so the reload must put it first: d,
        // b, c, a.
        String d = photo("d.jpg", 400);
        LocalBroadcastManager.getInstance(album).sendBroadcast(new Intent("reload_image_from_sdcard"));
        idle();
        assertEquals(Arrays.asList(d, b, c, a), paths());
        assertEquals(4, grid.getAdapter().getItemCount());
        // Sent to the album's own broadcast manager; the album must finish on it, and the receiver
        // in setUp records the action too.
        LocalBroadcastManager.getInstance(album).sendBroadcast(new Intent("finish_activity"));
        idle();
        assertTrue(album.isFinishing());
        controller.destroy();
    }

    @Test
    public void swipeMovesTitleIndicatorAndButtons() {
        String a = photo("a.jpg", 100);
        String b = video("b.mp4", 200);
        ShowProductionImageActivity activity = preview(0, a, b);
        TextView title = activity.findViewById(R.id.page_title);
        TextView indicator = activity.findViewById(R.id.page_indicator);
        assertEquals("a.jpg", title.getText().toString());
        assertEquals("1/2", indicator.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_edit).getVisibility());
        // The scroll runs through main-looper frames; advancing the clock by 1 s lets it settle so
        // the page listener updates pageState, the title and the indicator.
        activity.recyclerView.smoothScrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, activity.pageState.position);
        assertEquals("b.mp4", title.getText().toString());
        assertEquals("2/2", indicator.getText().toString());
        // Page 2 is the video b.mp4, and on it the edit button is gone.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_edit).getVisibility());
        // Three more seconds, four in all since the scroll began, and the indicator must have
        // hidden itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, indicator.getVisibility());
    }

    @Test
    public void backClosesPreviewAndAlbum() {
        // The single-page preview is enough here; the back button must both finish it and send
        // finish_activity so the album behind it closes.
        ShowProductionImageActivity activity = preview(0, photo("a.jpg", 100));
        click(activity, R.id.btn_back);
        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList("finish_activity"), broadcasts);
    }

    @Test
    public void albumButtonsStartAlbumWhenNotOpenedFromIt() {
        String a = photo("a.jpg", 100);
        // Each pass opens a new preview, because the previous one finishes. Preferences start
        // empty, so is_select_image_from_gallery is false and the preview must start AlbumActivity
        // itself.
        for (int id : new int[]{R.id.btn_album, R.id.page_title}) {
            ShowProductionImageActivity activity = preview(0, a);
            click(activity, id);
            assertEquals(AlbumActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void favoriteIsStoredAndRemoved() {
        String a = photo("a.jpg", 100);
        ShowProductionImageActivity activity = preview(0, a);
        // The first click adds the favorite: a toast, the selected drawable, and one row in
        // favorite_table.
        click(activity, R.id.btn_favorite);
        assertEquals("Added to \"My Favorites\" folder", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorite_select, shadowOf(activity.favoriteButton.getDrawable()).getCreatedFromResId());
        Cursor stored = FavoriteDatabase.getInstance(app).getReadableDatabase().query("favorite_table", null, null, null, null, null, null);
        assertTrue(stored.moveToFirst());
        assertEquals(a, stored.getString(stored.getColumnIndexOrThrow("favorite_path")));
        // favorite_time equals the file's date_added of 100 seconds, not datetaken (100000) and
        // not the current time.
        assertEquals(100, stored.getLong(stored.getColumnIndexOrThrow("favorite_time")));
        stored.close();

        // A new preview of the same path must read its favorite state back from the database when
        // it starts.
        ShowProductionImageActivity again = preview(0, a);
        assertTrue(again.isFavorite);
        click(again, R.id.btn_favorite);
        assertFalse(again.isFavorite);
        assertEquals(R.drawable.ic_favorite_default, shadowOf(again.favoriteButton.getDrawable()).getCreatedFromResId());
        assertEquals(0, FavoriteDatabase.getInstance(app).getReadableDatabase().query("favorite_table", null, null, null, null, null, null).getCount());
    }

    @Test
    public void shareToInstalledAppsOrToastAndMore() {
        String[] apps = {"com.facebook.katana", "com.instagram.android", "com.twitter.android", "com.whatsapp"};
        // Installing these four packages in the shadow package manager makes the matching share
        // buttons find their apps.
        for (String pkg : apps) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        String a = photo("a.jpg", 100);
        String b = video("b.mp4", 200);
        ShowProductionImageActivity activity = preview(0, a, b);
        assertTrue(activity.isFacebookInstalled);
        int[] ids = {R.id.share_facebook, R.id.share_instagram, R.id.share_twitter, R.id.share_whatsapp};
        for (int i = 0; i < ids.length; i++) {
            click(activity, ids[i]);
            // The started intent holds the actual send intent under EXTRA_INTENT, as a chooser
            // intent does, so the test unwraps it.
            Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(apps[i], send.getPackage());
            assertEquals("image/*", send.getType());
            // For a photo the stream is the store's content URI, whose authority is "media".
            assertEquals("media", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        }
        // This last share button's app was not installed above, so the click must only toast, and
        // no activity may start.
        click(activity, R.id.share_linkedin);
        assertEquals("You have not installed this app", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // Moving to the video page by setting pageState directly, without a swipe, is enough for
        // the share code to pick b.mp4.
        activity.pageState.position = 1;
        click(activity, R.id.share_more);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(null, send.getPackage());
        assertEquals("video/mp4", send.getType());
        // For the video the stream URI comes from the FileProvider with this authority rather than
        // from the store, with the package left unset so any app can take it.
        assertEquals("com.goodcam.filter.aiface.fileprovider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
    }

    @Test
    public void sharePanelOpensAndCloses() {
        ShowProductionImageActivity activity = preview(0, photo("a.jpg", 100));
        click(activity, R.id.btn_share);
        assertEquals(View.VISIBLE, activity.sharePanel.getVisibility());
        click(activity, R.id.share_cancel);
        // The panel closes through a timed animation; 1 s of clock lets it finish before the
        // visibility check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.sharePanel.getVisibility());
    }

    @Test
    public void deleteRemovesFileRowAndPageThenAlbumReloads() {
        String a = photo("a.jpg", 100);
        String b = photo("b.jpg", 200);
        // With this preference set, the preview behaves as opened from the album, so later the
        // album button sends a reload broadcast instead of starting a new album.
        prefs().edit().putBoolean("is_select_image_from_gallery", true).apply();
        ShowProductionImageActivity activity = preview(0, a, b);
        click(activity, R.id.btn_delete);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // For an image page the dialog text is delete_photo; the video case in
        // deletingLastItemReturnsToAlbum expects delete_video.
        assertEquals(app.getString(R.string.delete_photo), ((TextView) dialog.findViewById(R.id.delete_msg)).getText().toString());
        dialog.findViewById(R.id.delete).performClick();
        // The delete runs through the looper; after idling, the file, its images row and its page
        // must all be gone, and the pager moves to b.
        idle();
        assertFalse(new File(a).exists());
        // Counts rows whose _data equals a's path in the images table, and must find 0.
        assertEquals(0, count(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, a));
        assertEquals(Arrays.asList(b), activity.mediaPaths);
        assertEquals(1, activity.adapter.getItemCount());
        assertEquals("b.jpg", ((TextView) activity.findViewById(R.id.page_title)).getText().toString());
        assertFalse(dialog.isShowing());

        click(activity, R.id.btn_album);
        assertTrue(broadcasts.contains("reload_image_from_sdcard"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deletingLastItemReturnsToAlbum() {
        // Deleting the only item leaves nothing to show, so the preview must send finish_activity,
        // start a fresh AlbumActivity and finish.
        String b = video("b.mp4", 200);
        ShowProductionImageActivity activity = preview(0, b);
        click(activity, R.id.btn_delete);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.delete_video), ((TextView) dialog.findViewById(R.id.delete_msg)).getText().toString());
        dialog.findViewById(R.id.delete).performClick();
        idle();
        assertFalse(new File(b).exists());
        assertEquals(0, count(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, b));
        assertTrue(broadcasts.contains("finish_activity"));
        assertTrue(activity.isFinishing());
        assertEquals(AlbumActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editOpensEditorWithOutputPath() {
        String a = photo("a.jpg", 100);
        ShowProductionImageActivity activity = preview(0, a);
        click(activity, R.id.btn_edit);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(a, edit.getStringExtra("file_path"));
        String out = edit.getStringExtra("extra_output");
        assertEquals(activity.outputPath, out);
        // The editor's output path must be a new IMG_*.jpg file in the same camera directory as
        // the source.
        assertTrue(out.startsWith(dir.getPath() + "/IMG_") && out.endsWith(".jpg"));
    }

    @Test
    public void moreMenuDetailsOfVideoAgainstImage() {
        String a = photo("a.jpg", 100);
        String b = video("b.mp4", 200);
        String c = video("c.mp4", 300);
        // c's file stays on disk but its video row is deleted, so page 3 shows a path the store
        // does not know.
        app.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{c});
        ShowProductionImageActivity activity = preview(0, a, b, c);
        click(activity, R.id.btn_more);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.more_menu).getVisibility());
        click(activity, R.id.menu_detail);
        assertEquals(View.GONE, activity.findViewById(R.id.more_menu).getVisibility());
        Dialog image = ShadowDialog.getLatestDialog();
        assertEquals("Name: a", text(image, R.id.title));
        // 40 and 30 are the bitmap sizes written by photo(); the name is shown without its
        // extension.
        assertEquals("Width: 40", text(image, R.id.width));
        assertEquals("Height: 30", text(image, R.id.height));
        assertEquals("Path: " + a, text(image, R.id.path));
        assertEquals(View.GONE, image.findViewById(R.id.duration).getVisibility());
        // A JPEG's byte count depends on the encoder, so only the "Size: N KB" form is checked.
        assertTrue(text(image, R.id.size).matches("Size: \\d+ KB"));

        activity.pageState.position = 1;
        click(activity, R.id.btn_more);
        click(activity, R.id.menu_detail);
        Dialog video = ShadowDialog.getLatestDialog();
        assertEquals("Name: b", text(video, R.id.title));
        // The store row leaves width empty, so the 64 matches the frame registered in video().
        assertEquals("Width: 64", text(video, R.id.width));
        assertEquals(View.VISIBLE, video.findViewById(R.id.duration).getVisibility());
        // The stored duration of 95000 ms is 95 s, that is 1 minute 35 seconds, shown as 00:01:35.
        assertEquals("Duration: 00:01:35", text(video, R.id.duration));
        // The file is 2 × 1024 × 1024 + 4096 = 2101248 bytes, about 2.004 MB, shown as "2 MB".
        assertEquals("Size: 2 MB", text(video, R.id.size));

        activity.pageState.position = 2; // not in the store: nothing of b's is shown for it
        click(activity, R.id.btn_more);
        click(activity, R.id.menu_detail);
        Dialog unlisted = ShadowDialog.getLatestDialog();
        assertEquals("Name: c", text(unlisted, R.id.title));
        assertEquals("Path: " + c, text(unlisted, R.id.path));
        // Without a store row the size line reads "failure" even though the file exists.
        assertEquals("Size: failure", text(unlisted, R.id.size));
    }

    @Test
    public void primeEntranceOpensThePrimeScreenFromBehindTheCameraScreenAndCoinSendsItsBroadcast() {
        // The camera screen is built and then taken to the stopped state, which leaves it behind
        // the preview; PrimeActivity must be started from the camera's shadow, not from the
        // preview's.
        CameraMainActivity camera = Robolectric.buildActivity(CameraMainActivity.class).setup().pause().stop().get();
        ShowProductionImageActivity activity = preview(0, photo("a.jpg", 100));
        click(activity, R.id.btn_prime);
        assertEquals(PrimeActivity.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
        click(activity, R.id.btn_coin);
        // After both clicks the recorded actions must be exactly these two, in this order.
        assertEquals(Arrays.asList("show_prime_view", "show_coin_system_view"), broadcasts);
    }

    @Test
    public void guidesDismissForGood() {
        String a = photo("a.jpg", 100);
        ShowProductionImageActivity activity = preview(0, a);
        // On first open the guide overlay is shown; a click on each half dismisses it.
        assertEquals(View.VISIBLE, activity.topGuideView.getVisibility());
        activity.topGuideView.performClick();
        activity.bottomGuideView.performClick();
        assertEquals(View.GONE, activity.topGuideView.getVisibility());
        assertEquals(View.GONE, activity.bottomGuideView.getVisibility());
        // A second preview of the same path must start with the guide hidden, so the dismissal
        // outlives the activity.
        assertEquals(View.GONE, preview(0, a).topGuideView.getVisibility());
    }

    @Test
    public void deletingTheLastPageShowsTheRemainingItemAndItsButtonsWork() {
        String a = photo("a.jpg", 100);
        // Opens on page 2 (b.jpg) and deletes it, so the pager has to step back to the only page
        // left.
        ShowProductionImageActivity activity = preview(1, a, photo("b.jpg", 200));
        click(activity, R.id.btn_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        // Half a second of clock lets the page removal and the move to position 0 settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, activity.pageState.position);
        assertEquals("a.jpg", ((TextView) activity.findViewById(R.id.page_title)).getText().toString());
        assertEquals("1/1", ((TextView) activity.findViewById(R.id.page_indicator)).getText().toString());
        click(activity, R.id.btn_edit);
        // The edit button must act on the page now shown, a, not on the deleted b.
        assertEquals(a, shadowOf(activity).getNextStartedActivity().getStringExtra("file_path"));
    }

    /**
     * Builds the preview with the given paths and start position. setup() runs the activity to
     * resumed, and idle() drains what it posted meanwhile.
     */
    private ShowProductionImageActivity preview(int position, String... paths) {
        Intent intent = new Intent(app, ShowProductionImageActivity.class)
                .putStringArrayListExtra(ShowProductionImageActivity.EXTRA_MEDIA_PATHS, new ArrayList<>(Arrays.asList(paths)))
                .putExtra(ShowProductionImageActivity.EXTRA_POSITION, position);
        ShowProductionImageActivity activity = Robolectric.buildActivity(ShowProductionImageActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void click(ShowProductionImageActivity activity, int id) {
        // Zeroing lastClickTime makes each click look far apart from the one before, so quick
        // successive clicks in a test are all handled.
        activity.lastClickTime = 0;
        activity.findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        // Runs only tasks that are due now without moving the clock; delayed work needs idleFor
        // instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static List<String> paths() {
        List<String> paths = new ArrayList<>();
        // Reads the static list the album fills when it loads, in the order the album keeps it.
        for (com.image.singleselector.entry.Image image : ActivityLauncher.entries) {
            paths.add(image.path);
        }
        return paths;
    }

    private android.content.SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private int count(Uri uri, String path) {
        Cursor cursor = app.getContentResolver().query(uri, null, "_data=?", new String[]{path}, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /** A 40x30 photo, added to the store with the given date_added (seconds). */
    private String photo(String name, long dateAdded) {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 40x30 bitmap encoded as JPEG at quality 90, so the image can be decoded for
            // its sizes while its byte count depends on the encoder.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Photos are stored with duration 0; only video() passes a real duration.
        add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file, dateAdded, 0);
        return file.getPath();
    }

    /** A 2 MB video file of 95 s whose first frame is 64x48. */
    private String video(String name, long dateAdded) {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 2 MiB plus 4 KiB of zero bytes; only the length and the registered frame matter, not
            // the content.
            out.write(new byte[2 * 1024 * 1024 + 4096]);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Under Robolectric, MediaMetadataRetriever gives back frames only for paths registered
        // through this shadow; this registers a 64x48 frame for the file.
        ShadowMediaMetadataRetriever.addFrame(file.getPath(), 1, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        // 95000 in the duration column, which MediaStore keeps in milliseconds, is 95 s.
        add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file, dateAdded, 95000);
        return file.getPath();
    }

    private void add(Uri uri, File file, long dateAdded, long duration) {
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        values.put("_display_name", file.getName());
        values.put("_size", file.length());
        values.put("date_added", dateAdded);
        // date_added is in seconds and datetaken in milliseconds, hence the factor of 1000.
        values.put("datetaken", dateAdded * 1000);
        values.put("duration", duration);
        assertNotNull(app.getContentResolver().insert(uri, values));
    }

    /** The device's MediaStore: one table each for images and video. */
    public static class Media extends ContentProvider {
        /**
         * SQLiteDatabase.create(null) gives an in-memory database, so each provider instance
         * starts with empty tables.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // Both tables get the same columns; width and height exist but add() leaves them
            // empty.
            for (String table : new String[]{"images", "video"}) {
                db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, _size INTEGER,"
                        + " date_added INTEGER, datetaken INTEGER, duration INTEGER, width INTEGER, height INTEGER)");
            }
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query(uri.getPathSegments().get(1), projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the table URI. On a failed insert db.insert returns
            // -1, and that id is appended too.
            return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(1), null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete(uri.getPathSegments().get(1), selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Changes no rows and reports 0 for any URI.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            // Reports no MIME type for any URI.
            return null;
        }
    }
}
