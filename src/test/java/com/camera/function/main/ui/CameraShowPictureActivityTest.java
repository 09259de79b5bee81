/*
 * Tests of the photo review screen and the share screen it can start. Each test writes a JPEG with
 * photo, which inserts a MediaStore row and writes the file at the path the row reports, then
 * opens the screen on that path with open. Checks cover image size and scaling, colours, Exif
 * rotation, deleting, saving, sharing, editing, downloading, label rotation and a finish
 * broadcast. The main looper is stepped by idle, and waitFor polls for work on other threads.
 * Before each test the FileProvider's static root cache is cleared, and one test registers Media
 * under the media authority to record the screen's delete.
 */
package com.camera.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.common.ShareActivity;
import com.brinelin.imageeditlibrary.editimage.EditImageActivity;
import com.goodcam.filter.aiface.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The photo review screen, started with "saved_image_file" as the camera starts it, and the share screen after it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraShowPictureActivityTest {

    /**
     * The Robolectric application, used for content resolver, resources and system services.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** FileProvider keeps each authority's roots in a static cache; every test has its own storage folder. */
    @org.junit.Before
    public void forgetFileProviderRoots() throws Exception {
        // sCache is private and static, so it is reached by reflection; cleared, it makes
        // FileProvider read its roots again from this test's storage folder.
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void showsA43PhotoBoxedAndTurnedByItsExif() throws Exception {
        // A 300x400 photo with an Exif 90 degree rotation.
        CameraShowPictureActivity a = open(photo(300, 400, ExifInterface.ORIENTATION_ROTATE_90));
        ImageView image = a.findViewById(R.id.image);
        // The box is the 320 px screen width wide and 4:3 high: 320 * 4 / 3 = 426.67, rounded to
        // 427.
        assertEquals(320, image.getLayoutParams().width);
        assertEquals(427, image.getLayoutParams().height);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The bitmap is shown turned by its Exif tag, 400 wide and 300 high.
        assertEquals(400, shown.getWidth());
        assertEquals(300, shown.getHeight());
        assertEquals(Color.BLACK, ((TextView) a.findViewById(R.id.back_text)).getCurrentTextColor());
    }

    @Test
    public void squarePhotoGetsAScreenWideSquareAndOtherRatiosFillTheScreen() throws Exception {
        CameraShowPictureActivity square = open(photo(300, 300, 0));
        ImageView image = square.findViewById(R.id.image);
        // A square photo gets a 320x320 box on a white background.
        assertEquals(320, image.getLayoutParams().width);
        assertEquals(320, image.getLayoutParams().height);
        assertEquals(Color.WHITE, ((ColorDrawable) square.findViewById(R.id.root_view).getBackground()).getColor());

        CameraShowPictureActivity tall = open(photo(300, 600, 0));
        image = tall.findViewById(R.id.image);
        // A 1:2 photo, neither 4:3 nor square, is cropped to fill the full screen height, and the
        // back label turns white.
        assertEquals(ImageView.ScaleType.CENTER_CROP, image.getScaleType());
        assertEquals(app.getResources().getDisplayMetrics().heightPixels, image.getLayoutParams().height);
        assertEquals(Color.WHITE, ((TextView) tall.findViewById(R.id.back_text)).getCurrentTextColor());
    }

    @Test
    public void exitOrBackBeforeSaveDeletesFileAndRowAfterSaveOnlyCloses() throws Exception {
        // AsyncTask work runs inline on the calling thread, so the file and row deletion finish
        // before the asserts.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // All three photos are written before Media takes the media authority; after that, photo's
        // insert would get a null row from Media.
        String first = photo(300, 400, 0), second = photo(300, 400, 0), third = photo(300, 400, 0);
        // Registers Media under MediaStore's authority, "media", so the screen's row lookup and
        // delete reach it.
        Media media = Robolectric.setupContentProvider(Media.class, "media");
        media.path = first;
        CameraShowPictureActivity a = open(first);
        a.findViewById(R.id.cancel_layout).performClick();
        idle(0);
        assertFalse(new File(first).exists());
        // The screen deleted the row by the _id that Media reports, 7.
        assertEquals("_id=7", media.deleted);
        assertTrue(a.isFinishing());

        a = open(second);
        // The back key before saving also deletes the file and closes the screen.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(0);
        assertFalse(new File(second).exists());
        assertTrue(a.isFinishing());

        a = open(third);
        a.findViewById(R.id.save_layout).performClick();
        // After save, cancel only closes: the file stays.
        a.findViewById(R.id.cancel_layout).performClick();
        assertTrue(new File(third).exists());
        assertTrue(a.isFinishing());
    }

    @Test
    public void sharePanelOpensAndBackgroundTapOrBackHidesIt() throws Exception {
        CameraShowPictureActivity a = open(photo(300, 400, 0));
        View panel = a.findViewById(R.id.my_snackbar);
        assertEquals(View.GONE, panel.getVisibility());
        a.findViewById(R.id.share_layout).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        a.findViewById(R.id.root_view).performClick();
        // 400 ms lets the panel's hide step finish.
        idle(400);
        assertEquals(View.GONE, panel.getVisibility());

        a.findViewById(R.id.share_layout).performClick();
        // With the panel open, back hides the panel and leaves the screen open.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(400);
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(a.isFinishing());
    }

    @Test
    public void saveSpinsThenOpensShareScreenWhichSharesThePicture() throws Exception {
        String path = photo(300, 400, 0);
        CameraShowPictureActivity a = open(path);
        a.findViewById(R.id.save_layout).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.progress_bar).getVisibility());
        // After 500 ms the spinner is hidden and the screen has finished and started the share
        // screen.
        idle(500);
        assertEquals(View.GONE, a.findViewById(R.id.progress_bar).getVisibility());
        assertTrue(a.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        // The share screen gets the same path under "extra_output" and the "enter_from_camera"
        // flag.
        assertEquals(path, next.getStringExtra("extra_output"));
        assertTrue(next.getBooleanExtra("enter_from_camera", false));

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, next).setup().get();
        // The share screen loads the image on other threads, so this polls until its ImageView has
        // a drawable.
        waitFor(() -> ((ImageView) share.findViewById(R.id.image)).getDrawable() != null);
        share.findViewById(R.id.share).performClick();
        // The share button starts a chooser; the send intent is its EXTRA_INTENT.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.goodcam.filter.aiface.fileprovider", stream.getAuthority());
        // Reading a byte through the content URI shows the provider maps it back to the photo
        // file.
        assertTrue(app.getContentResolver().openInputStream(stream).read() >= 0);
    }

    @Test
    public void editOpensTheEditorWithAnOutputInTheAppsFolderWhenTheDeviceHasNoCameraFolder() throws Exception {
        String path = photo(300, 400, 0);
        CameraShowPictureActivity a = open(path);
        a.findViewById(R.id.edit_layout).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), next.getComponent().getClassName());
        boolean src = false, out = false;
        // The extras are scanned by value, not key: one must equal the source path.
        for (String key : next.getExtras().keySet()) {
            Object value = next.getExtras().get(key);
            src |= path.equals(value);
            // Another must be a path ending in the app's DCIM folder with a name of IMG_, eight
            // digits, an underscore, six digits and .jpg.
            out |= value instanceof String && ((String) value).matches(".*/DCIM/one hw camera/IMG_\\d{8}_\\d{6}\\.jpg");
        }
        assertTrue(src && out);
    }

    @Test
    public void sharesToEachInstalledAppAndMoreStopsAtItsHiddenTitle() throws Exception {
        // The package order matches the button order below, so packages[i] belongs to buttons[i].
        String[] packages = CameraScreen.installShareApps();
        CameraShowPictureActivity a = open(photo(300, 400, 0));
        // The install flags are filled by a lookup on another thread, so this waits for all five.
        waitFor(() -> a.facebookInstalled && a.instagramInstalled && a.twitterInstalled && a.whatsappInstalled && a.linkedinInstalled);
        int[] buttons = {R.id.share_facebook, R.id.share_instagram, R.id.share_twitter, R.id.share_whatsapp, R.id.share_linkedin};
        for (int i = 0; i < buttons.length; i++) {
            a.findViewById(buttons[i]).performClick();
            Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(packages[i], send.getPackage());
            // Each app gets its own send intent whose stream is a content URI.
            assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        }
        a.findViewById(R.id.share_more).performClick();
        // share_more starts no activity.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void shareToAMissingAppSaysItIsNotInstalled() throws Exception {
        CameraShowPictureActivity a = open(photo(300, 400, 0));
        a.findViewById(R.id.share_whatsapp).performClick();
        // No share app is installed in this test, so the tap only shows the toast and starts
        // nothing.
        assertEquals("You have not installed this app", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void downloadSavesACopyAndOffersToViewItThroughAContentUri() throws Exception {
        String path = photo(300, 400, 0);
        CameraShowPictureActivity a = open(path);
        a.findViewById(R.id.down_btn).performClick();
        // The copy lands in the public Downloads folder under the photo's file name, with the same
        // length.
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), new File(path).getName());
        assertEquals(new File(path).length(), copy.length());
        // A chooser wraps a VIEW intent on a content URI of the copy.
        Intent view = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void labelsStayUprightWhenTheDeviceTurns() throws Exception {
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        CameraShowPictureActivity a = open(photo(300, 400, 0));
        // An accelerometer reading of -9.8 on x and 0 on y and z turns both labels to -270
        // degrees.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{-9.8f, 0f, 0f}).build());
        assertEquals(-270f, a.findViewById(R.id.back_text).getRotation(), 0f);
        assertEquals(-270f, a.findViewById(R.id.edit_text).getRotation(), 0f);
    }

    @Test
    public void receiverFinishBroadcastClosesTheScreen() throws Exception {
        CameraShowPictureActivity a = open(photo(300, 400, 0));
        // A local broadcast with action "receiver_finish" closes the screen.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("receiver_finish"));
        idle(0);
        assertTrue(a.isFinishing());
    }

    private static CameraShowPictureActivity open(String path) {
        CameraShowPictureActivity a = Robolectric.buildActivity(CameraShowPictureActivity.class,
                new Intent().putExtra("saved_image_file", path)).setup().get();
        // 100 ms lets the screen's posted start-up work run; the assert below then makes sure it
        // is still open.
        idle(100);
        assertFalse(a.isFinishing());
        return a;
    }

    /** Waits up to 5 s for work of other threads (the share-app lookup, Glide). */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of a 10 ms sleep and a main looper idle, about 5 s; the final assert
        // fails if done never holds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(0);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A JPEG in DCIM/Camera with its MediaStore row, as the camera saves it. */
    private String photo(int width, int height, int orientation) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_test.jpg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The row's _data column gives the file path the provider chose from the name and relative
        // path.
        Uri row = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        File file;
        try (Cursor cursor = app.getContentResolver().query(row, new String[]{"_data"}, null, null, null)) {
            cursor.moveToFirst();
            file = new File(cursor.getString(0));
        }
        // The folders are created here, since only the file path comes from the row.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank bitmap of the given size, written as JPEG at quality 90.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Orientation 0 writes no Exif tag; any other value is stored as TAG_ORIENTATION.
        if (orientation != 0) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            exif.saveAttributes();
        }
        return file.getPath();
    }

    /** MediaStore's image table holding the photo at path as row 7; it keeps the last delete's where. */
    public static final class Media extends ContentProvider {
        /**
         * Returned as the _data of row 7.
         */
        String path;
        /**
         * The where clause of the last delete, for example "_id=7".
         */
        String deleted;

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI, projection, selection and order and always returns one row: _id 7 with
         * path.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data"});
            cursor.addRow(new Object[]{7, path});
            return cursor;
        }
        @Override public int delete(Uri uri, String where, String[] args) { deleted = where; return 1; }
        /**
         * Inserts are not kept and return null.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        @Override public String getType(Uri uri) { return null; }
    }
}
