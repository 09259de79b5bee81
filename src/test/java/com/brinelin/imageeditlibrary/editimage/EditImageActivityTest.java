/*
 * Drives the image editor under Robolectric with native graphics, starting it the way a caller
 * would from a 400x300 single-colour PNG and checking both what is shown and what is written to
 * disk. Each test opens a fresh editor through open() and acts on its views or exposed fields.
 * Small helpers read the results back: press and touch build touch events, shown and assertColor
 * sample the centre pixel, assertSaved and head inspect the written file, and logged scans
 * analytics log lines. Remembered save choices live in the default shared preferences, which tests
 * read and sometimes clear.
 */
package com.brinelin.imageeditlibrary.editimage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.base.common.save.SaveOption;
import com.brinelin.imageeditlibrary.R;
import com.camera.function.main.billing.PrimeActivity;
import com.camera.function.main.ui.CameraMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/** The image editor, opened as the gallery and the photo review open it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditImageActivityTest {

    /**
     * The editor reads src and is asked to write out; both are in the app cache, and a PNG save
     * lands beside out with .jpg replaced by .png.
     */
    private File src;
    private File out;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        src = new File(context.getCacheDir(), "src.png");
        out = new File(context.getCacheDir(), "IMG_out.jpg");
        try (FileOutputStream stream = new FileOutputStream(src)) {
            Bitmap image = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            // The source is one flat colour (200, 100, 50), so every centre-pixel check compares
            // against a known original or filter result.
            image.eraseColor(Color.rgb(200, 100, 50));
            image.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }

    private EditImageActivity open(String output) {
        Activity caller = Robolectric.setupActivity(Activity.class);
        // The editor is started through its public start method, and the intent it recorded is
        // then built with setup(), so the activity receives the extras that start puts on it.
        EditImageActivity.start(caller, src.getPath(), output, "single_image_to_edit");
        Intent next = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(EditImageActivity.class, next).setup().get();
    }

    @Test
    public void opensTheImageAndPinchZoomReachesOnZoomIn() {
        EditImageActivity activity = open(out.getPath());
        assertEquals(400, ((BitmapDrawable) activity.mainImage.getDrawable()).getBitmap().getWidth());
        View image = activity.mainImage;
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 200));
        // The second finger goes down with pointer index 1 packed into the action's index bits.
        // The fingers start 200 px apart and move to 250 and then 300 px apart, a spread ratio of
        // 1.5.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 200, 210, 200));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, 200, 260, 200));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, 200, 310, 200));
        activity.mode = 2;
        press(activity, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.mainImage.getImageMatrix(), activity.compareView.getImageMatrix());
        float[] values = new float[9];
        activity.compareView.getImageMatrix().getValues(values);
        // values[0] is the matrix's x scale, which must exceed 0.88 (1.1 times 0.8). The compare
        // view has to carry the zoom that the pinch left on the main image.
        assertTrue(values[0] > 0.8F * 1.1F);
    }

    @Test
    public void holdingCompareShowsTheOriginalInEachModeWithoutATool() {
        EditImageActivity activity = open(out.getPath());
        // These mode values are checked with no tool panel open. Pressing shows the compare view
        // and the pressed icon; releasing hides the view and restores the normal icon.
        for (int mode : new int[]{2, 6, 9, 11, 12, 13}) {
            activity.mode = mode;
            press(activity, MotionEvent.ACTION_DOWN);
            assertEquals(View.VISIBLE, activity.compareView.getVisibility());
            assertEquals(R.drawable.ic_edit_compare_pressed, shadowOf(activity.compareButton.getDrawable()).getCreatedFromResId());
            press(activity, MotionEvent.ACTION_UP);
            assertEquals(View.GONE, activity.compareView.getVisibility());
            assertEquals(R.drawable.ic_edit_compare, shadowOf(activity.compareButton.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void saveAppliesTheDialogsChoiceAndDontShowAgainSkipsIt() {
        EditImageActivity activity = open(out.getPath());
        activity.findViewById(R.id.save_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The choices are 720, PNG and don't-show-again. The 400x300 image is scaled by 2.4, so
        // its short side becomes 720 and its long side 960.
        dialog.findViewById(R.id.quality_720).performClick();
        dialog.findViewById(R.id.format_png).performClick();
        dialog.findViewById(R.id.save_not_show).performClick();
        dialog.findViewById(R.id.save_confirm).performClick();
        assertSaved(720, 960, "image/png");
        assertTrue(activity.isFinishing());
        assertFalse(prefs.getBoolean("edit_save_dialog_need_show", true));
        assertEquals("720", prefs.getString("edit_save_quality_without_show_save_dialog", null));
        assertEquals("PNG", prefs.getString("edit_save_format_without_show_save_dialog", null));

        // With the choices remembered, a second editor saves at once. The latest dialog is still
        // the first one, so no new dialog was shown.
        out.delete();
        open(out.getPath()).findViewById(R.id.save_btn).performClick();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertSaved(720, 960, "image/png");
    }

    @Test
    public void saveOptionRules() {
        EditImageActivity activity = open(out.getPath());
        // With false, the quality and format are written to the two remembered keys. 1080 scales
        // 400x300 by 3.6, giving 1440x1080.
        activity.saveOptionCallback.onSaveOptionSelected(new SaveOption("1080", "JPG"), false);
        assertSaved(1080, 1440, "image/jpeg");
        assertEquals("1080", prefs.getString("edit_save_quality_without_show_save_dialog", null));
        assertEquals("JPG", prefs.getString("edit_save_format_without_show_save_dialog", null));

        prefs.edit().clear().apply();
        // With true, the original 400x300 size is saved and the cleared preferences stay empty.
        open(out.getPath()).saveOptionCallback.onSaveOptionSelected(new SaveOption("Original", "JPG"), true);
        assertSaved(300, 400, "image/jpeg");
        assertTrue(prefs.getAll().isEmpty());
    }

    @Test
    public void saveErrorShowsEditError() {
        // The output path is the cache directory itself, so no file can be written there. The
        // editor shows the edit_error toast and stays open.
        EditImageActivity activity = open(src.getParent());
        activity.saveOptionCallback.onSaveOptionSelected(new SaveOption("Original", "JPG"), true);
        assertEquals(activity.getString(R.string.edit_error), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void doneButtonAsksForAnAdOnlyForUnpaidUsersAndThenGoesOn() {
        open(out.getPath()).findViewById(R.id.save_btn).performClick();
        assertTrue(prefs.contains("ad_request_edit_time"));
        Dialog unpaid = ShadowDialog.getLatestDialog();
        assertTrue(unpaid.isShowing());

        // Once is_remove_ad is set, ad_request_edit_time stays absent and a different dialog is
        // showing.
        prefs.edit().remove("ad_request_edit_time").putBoolean("is_remove_ad", true).apply();
        open(out.getPath()).findViewById(R.id.save_btn).performClick();
        assertFalse(prefs.contains("ad_request_edit_time"));
        assertNotSame(unpaid, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void primeEntranceOpensThePrimeScreenFromBehindTheCameraScreen() {
        // The camera screen is paused and stopped so that it sits behind the editor. After the
        // looper runs, the request to open the prime screen is recorded on the camera activity.
        CameraMainActivity camera = Robolectric.buildActivity(CameraMainActivity.class).setup().pause().stop().get();
        EditImageActivity activity = open(out.getPath());
        activity.findViewById(R.id.prime_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PrimeActivity.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
        assertTrue(logged("event prime_entrance_para editpage"));
        assertTrue(logged("event topbar_edit_click_prime"));
    }

    @Test
    public void backFromToolbarOrBottomBarClosesTheEditor() {
        EditImageActivity activity = open(out.getPath());
        activity.findViewById(R.id.back_btn).performClick();
        assertTrue(activity.isFinishing());
        activity = open(out.getPath());
        activity.findViewById(R.id.bottom_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void effectToolShowsItsEditCompareHidesItAndCloseKeepsItForSave() {
        EditImageActivity activity = open(out.getPath());
        activity.findViewById(R.id.effect_btn).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.effect_panel).getVisibility());
        activity.findViewById(R.id.effect_sepia).performClick();
        ImageView preview = activity.effectFragment.previewView;
        // The expected values match the common sepia weights applied to the source, e.g. red
        // 0.393·200 + 0.769·100 + 0.189·50 ≈ 165.
        assertColor(165, 147, 114, shown(preview));
        holdAndReleaseCompare(activity, preview);
        // Closing an open tool only hides its panel: the editor stays open, and the filtered
        // bitmap stays on the main image and goes into the saved file.
        activity.findViewById(R.id.bottom_close).performClick();
        assertFalse(activity.isFinishing());
        assertEquals(View.GONE, activity.findViewById(R.id.effect_panel).getVisibility());
        assertColor(165, 147, 114, shown(activity.mainImage));
        save(activity);
        assertColor(165, 147, 114, BitmapFactory.decodeFile(out.getPath()));
    }

    @Test
    public void adjustToolsBrightnessIsComparedAndTheLastValueSaved() {
        EditImageActivity activity = open(out.getPath());
        activity.findViewById(R.id.adjust_btn).performClick();
        SeekBar brightness = activity.adjustFragment.brightness;
        ImageView preview = activity.adjustFragment.previewView;
        // The expected colours fit an offset of progress minus 100. At 150, 50 is added to each
        // channel; at 40, 60 is subtracted, and blue (50 − 60) clamps to 0.
        brightness.setProgress(150);
        assertColor(250, 150, 100, shown(preview));
        brightness.setProgress(40);
        assertColor(140, 40, 0, shown(preview));
        holdAndReleaseCompare(activity, preview);
        // Back with a tool open only closes the panel, and the save keeps the last brightness, 40.
        activity.findViewById(R.id.back_btn).performClick();
        assertFalse(activity.isFinishing());
        assertEquals(View.GONE, activity.findViewById(R.id.adjust_panel).getVisibility());
        save(activity);
        assertColor(140, 40, 0, BitmapFactory.decodeFile(out.getPath()));
    }

    @Test
    public void pngIsSavedUnderAPngNameAndJpgUnderTheJpgName() throws Exception {
        EditImageActivity activity = open(out.getPath());
        activity.findViewById(R.id.save_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.format_png).performClick();
        dialog.findViewById(R.id.save_confirm).performClick();
        // Choosing PNG writes IMG_out.png, leaves the requested .jpg absent, and the file starts
        // with the PNG signature.
        assertFalse(out.exists());
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head(new File(out.getParent(), "IMG_out.png"), 4));
        // The first save did not tick don't-show-again, so the dialog appears again. Its default
        // writes the .jpg path, which starts with the JPEG start-of-image marker.
        save(open(out.getPath()));
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, head(out, 2));
    }

    /** Held, compare hides the tool's layer, showing the image without the edit; released, the layer shows again. */
    private static void holdAndReleaseCompare(EditImageActivity activity, ImageView preview) {
        press(activity, MotionEvent.ACTION_DOWN);
        // While the button is held, the tool's preview is gone and the main image shows the
        // unedited source colour.
        assertEquals(View.GONE, preview.getVisibility());
        assertColor(200, 100, 50, shown(activity.mainImage));
        press(activity, MotionEvent.ACTION_UP);
        assertEquals(View.VISIBLE, preview.getVisibility());
    }

    /** Save, with the dialog's first choice: the original size as JPG. */
    private static void save(EditImageActivity activity) {
        activity.findViewById(R.id.save_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.save_confirm).performClick();
    }

    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static void assertColor(int red, int green, int blue, Bitmap bitmap) {
        // Only the centre pixel is sampled, (200, 150) for 400x300. Each channel may differ by up
        // to 3.
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        assertEquals(red, Color.red(pixel), 3);
        assertEquals(green, Color.green(pixel), 3);
        assertEquals(blue, Color.blue(pixel), 3);
    }

    private static byte[] head(File file, int count) throws Exception {
        byte[] bytes = new byte[count];
        try (FileInputStream in = new FileInputStream(file)) {
            assertEquals(count, in.read(bytes));
        }
        return bytes;
    }

    private void assertSaved(int width, int height, String mime) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // inJustDecodeBounds reads only the header, giving the MIME type and size without decoding
        // pixels.
        BitmapFactory.decodeFile("image/png".equals(mime) ? out.getPath().replace(".jpg", ".png") : out.getPath(), options);
        assertEquals(mime, options.outMimeType);
        // The first size argument is checked against the decoded height and the second against the
        // width, so the original 400x300 save is asserted as (300, 400).
        assertEquals(height, options.outWidth);
        assertEquals(width, options.outHeight);
    }

    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    private static void press(EditImageActivity activity, int action) {
        // A single touch at (10, 10) with zero times; only the action, down or up, changes between
        // calls.
        activity.compareButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
    }

    private static MotionEvent touch(int action, float... xy) {
        // Coordinates come in x, y pairs, one pointer per pair with ids 0, 1 and so on; a trailing
        // odd value is ignored.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 10, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
