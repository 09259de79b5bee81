/*
 * Robolectric tests that drive the camera screen through the shared CameraScreen helpers. Each
 * test opens the screen and switches modes by tapping or dragging names on the indicator. It then
 * runs the camera thread and moves the main looper's clock, and only after that checks views,
 * IndicatorState's static flags and the camera's parameters. In these tests, index 0 is food, 1 is
 * pro, 2 is square, 3 is the photo mode and 6 opens the mode menu. setUp clears the static state
 * that outlives a test and gives every opened camera small lists of values for pro mode to offer.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;

import com.camera.function.main.indicator.IndicatorState;
import com.goodcam.filter.aiface.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** Part 2 of the camera screen: the modes on the indicator, the mode menu, pro mode, ratio, food, night, collage. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ModesTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // These flags are static, so a switch left unfinished by an earlier test in the same JVM
        // would otherwise still be in force when the next screen opens.
        IndicatorState.isSwitching = IndicatorState.isTransitioning = IndicatorState.settlePending = false;
        // Also static; if the ratio test leaves full screen on, the 4:3 preview heights checked in
        // other tests would no longer hold.
        CameraMainActivity.isFullRatio = false;
        // The lambda runs on each opened camera's parameters. Three entries per list let pro tests
        // pick index 2 as "sports", "800" or "macro", and index 1 as "incandescent" or "mono". The
        // exposure step of 0.5 over -4..4 is what makes a bar progress of 6 read as compensation 2
        // and show "1.0".
        app = CameraScreen.setUp((id, p) -> {
            ((ShadowCamera.ShadowParameters) Shadow.extract(p)).setSupportedFocusModes("auto", "continuous-picture", "macro");
            p.set("scene-mode-values", "auto,night,sports");
            p.set("whitebalance-values", "auto,incandescent,daylight");
            p.set("effect-values", "none,mono");
            p.set("iso-values", "auto,100,800");
            p.set("exposure-compensation-step", "0.5");
            p.set("min-exposure-compensation", "-4");
            p.set("max-exposure-compensation", "4");
        });
        // The same default preferences in which the pro panels store their picks
        // ("preference_scene" and the like).
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    /**
     * Reads the parameters back from the camera the activity holds, so checks see what was
     * actually applied.
     */
    private static Camera.Parameters params(CameraMainActivity a) {
        return camera(a).getParameters();
    }

    /**
     * The scroller's single child is the row of mode names; its children are indexed by mode
     * number.
     */
    private static View name(CameraMainActivity a, int mode) {
        return ((ViewGroup) a.indicatorScroller.getChildAt(0)).getChildAt(mode);
    }

    /** A tap on the name of a mode, to the end of the switch. */
    private static void tap(CameraMainActivity a, int mode) {
        // The click starts the switch, the first cameraThread runs what it queued there, 600 ms on
        // the main clock ends the switch animation, and the second cameraThread runs what the end
        // of the switch queued.
        name(a, mode).performClick();
        cameraThread(a);
        later(600);
        cameraThread(a);
    }

    @Test
    public void eachTappedModeShowsItsControlsBehindTheBlurMask() {
        // Each row gives the mode and then the expected visibilities, and finally the flash icon
        // that mode must show.
        CameraMainActivity a = open();
        // mode: ratio, collage, colour temperature, filter button, flash icon
        Object[][] table = {
                {0, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, R.drawable.ic_food_flash_off},
                {1, View.GONE, View.GONE, View.INVISIBLE, View.GONE, R.drawable.ic_flash_off},
                {2, View.GONE, View.GONE, View.INVISIBLE, View.VISIBLE, R.drawable.ic_flash_off},
                {3, View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE, R.drawable.ic_flash_off},
        };
        for (Object[] row : table) {
            int mode = (Integer) row[0];
            // Before the row for mode 3, mode 2 is tapped through to the end, so the switch to 3
            // starts from the square mode.
            if (mode == 3) {
                tap(a, 2);
            }
            // Steps are spelled out instead of calling tap, so the mask can be checked mid-switch:
            // fully opaque right after the click, before the clock moves.
            name(a, mode).performClick();
            cameraThread(a);
            assertEquals(View.VISIBLE, a.maskView.getVisibility());
            assertEquals(1f, a.maskView.getAlpha(), 0);
            // After the 600 ms the switch must be over: state set, switching flag cleared and the
            // mask faded to alpha 0.
            later(600);
            cameraThread(a);
            assertEquals(mode, IndicatorState.getState());
            assertFalse(IndicatorState.isSwitching);
            assertEquals(0f, a.maskView.getAlpha(), 0);
            assertEquals("ratio " + mode, row[1], a.ratioButton.getVisibility());
            assertEquals("collage " + mode, row[2], a.collageButton.getVisibility());
            assertEquals("colour temperature " + mode, row[3], a.colorTempButton.getVisibility());
            assertEquals("filter " + mode, row[4], a.filterButton.getVisibility());
            assertEquals("flash " + mode, row[5], icon(a.flashButton));
            // Only food sets isFoodMode and only pro shows the pro panel; every other row checks
            // both are off.
            assertEquals(mode == 0, a.isFoodMode);
            assertEquals(mode == 1, a.findViewById(R.id.pro_mode).getVisibility() == View.VISIBLE);
        }
        // The menu entry hides the flash layout and the filter button instead of showing per-mode
        // controls.
        tap(a, 6);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_more).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.flash_layout).getVisibility());
        assertEquals(View.GONE, a.filterButton.getVisibility());
    }

    @Test
    public void aDragSettlesOnTheNearestModeThroughTheIndicatorListener() {
        CameraMainActivity a = open();
        View food = name(a, 0);
        // The scroll lands 3 px right of the food name's centre, so the release has to settle back
        // onto food as the nearest mode.
        a.indicatorScroller.scrollTo(food.getLeft() + food.getWidth() / 2 + 3, 0);
        // A down and an up at one point with no move between: a release with no fling, which
        // leaves the choice of mode to the settle logic.
        touch(a.indicatorScroller, MotionEvent.ACTION_DOWN, 100, 10);
        touch(a.indicatorScroller, MotionEvent.ACTION_UP, 100, 10);
        // At 150 ms the switch is mid-transition, yet the state and the food controls are already
        // in place, with beauty hidden.
        later(150);
        assertEquals(0, IndicatorState.getState());
        assertTrue(IndicatorState.isTransitioning);
        assertEquals(View.VISIBLE, a.colorTempButton.getVisibility());
        assertEquals(View.INVISIBLE, a.beautyButton.getVisibility());
        // 500 ms more ends it; the final scroll equals the food centre exactly, so the 3 px offset
        // was taken out.
        later(500);
        assertFalse(IndicatorState.isSwitching || IndicatorState.isTransitioning);
        assertTrue(a.isFoodMode && a.tiltShiftOn);
        assertEquals(food.getLeft() + food.getWidth() / 2, a.indicatorScroller.getScrollX());
    }

    @Test
    public void theModeMenuTogglesItsItemsAndClosesBackToThePhotoMode() {
        CameraMainActivity a = open();
        tap(a, 6);
        assertTrue(a.isMenuShowing);
        GridView grid = a.findViewById(R.id.modeMenuGrid);
        // Item positions double as ids; each click toggles that menu entry on.
        for (int item : new int[]{0, 2, 6, 7, 10}) {
            grid.performItemClick(null, item, item);
        }
        assertTrue(a.hdrButton2.isSelected() && a.isHdrOn);
        // Each toggled entry's state string ends in "_on"; the night entry also sets the camera's
        // scene mode and shows the cancel chip.
        assertEquals(Arrays.asList("hdr_on", "touch_on", "blur_on", "reduction_on", "night_on"), Arrays.asList(
                a.modeMenuStates.get(0), a.modeMenuStates.get(2), a.modeMenuStates.get(6), a.modeMenuStates.get(7), a.modeMenuStates.get(10)));
        assertEquals("night", params(a).getSceneMode());
        assertEquals(View.VISIBLE, a.cancelProModeLayout.getVisibility());
        // Clicking item 8 turns item 7's reduction entry off.
        grid.performItemClick(null, 8, 8);
        assertEquals("reduction_off", a.modeMenuStates.get(7));
        // Closing the menu returns to the photo mode (3) and brings the flash layout back.
        a.findViewById(R.id.menuCloseButton).performClick();
        cameraThread(a);
        later(600);
        assertEquals(3, IndicatorState.getState());
        assertEquals(View.GONE, a.findViewById(R.id.rl_more).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.flash_layout).getVisibility());
        // The cancel chip turns night off.
        a.cancelProModeLayout.performClick();
        assertEquals("night_off", a.modeMenuStates.get(10));
        assertEquals("auto", params(a).getSceneMode());
        assertEquals(View.GONE, a.cancelProModeLayout.getVisibility());
        // The top bar's More opens the menu over the photo mode; the filter button then closes it, and opens no panel.
        a.modeButton.performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_more).getVisibility());
        assertTrue(a.isMenuShowing);
        a.filterButton.performClick();
        idle();
        assertEquals(View.GONE, a.findViewById(R.id.rl_more).getVisibility());
        assertFalse(a.isMenuShowing || a.isFilterPanelShowing);
        assertEquals(View.GONE, a.effectLayout.getVisibility());
        assertEquals(3, IndicatorState.getState());
    }

    @Test
    public void nightWantedBeforeProModeComesBackAfterIt() {
        CameraMainActivity a = open();
        // Night is asked for while in the photo mode; entering pro then marks it "night_useless".
        CameraMainActivity.toggleNight(a);
        tap(a, 1);
        assertEquals("night_useless", a.modeMenuStates.get(10));
        // A second toggle inside pro leaves the state "night_useless".
        CameraMainActivity.toggleNight(a);
        assertEquals("night_useless", a.modeMenuStates.get(10));
        // Out of pro by a drag that settles on the square mode: the other version of the switch reads what the
        // tapped one wrote.
        View square = name(a, 2);
        a.indicatorScroller.scrollTo(square.getLeft() + square.getWidth() / 2, 0);
        // checkSettled is private and is called by reflection, twice with no scroll between.
        ReflectionHelpers.callInstanceMethod(a.indicatorScroller, "checkSettled");
        ReflectionHelpers.callInstanceMethod(a.indicatorScroller, "checkSettled");
        later(600);
        // Leaving pro by this drag brings the night wanted before pro back as "night_on".
        assertEquals(2, IndicatorState.getState());
        assertEquals("night_on", a.modeMenuStates.get(10));
    }

    @Test
    public void proPanelsOpenChooseStoreAndCloseAndTheBarCollapses() {
        CameraMainActivity a = open();
        tap(a, 1);
        assertEquals(View.VISIBLE, a.cancelProModeLayout.getVisibility());
        // The two arrays pair by index: each bar opens the list at the same position.
        View[] bars = {a.sceneBar, a.whiteBalanceBar, a.colorBar, a.isoBar, a.exposureBar, a.focusBar};
        View[] lists = {a.sceneList, a.whiteBalanceList, a.colorList, a.isoList, a.bubbleExposureLayout, a.focusList};
        // Each bar is clicked twice, to check that the first click selects it and shows its list
        // and the second deselects it and hides it.
        for (int i = 0; i < bars.length; i++) {
            bars[i].performClick();
            assertTrue(bars[i].isSelected());
            assertEquals(View.VISIBLE, lists[i].getVisibility());
            assertEquals(View.VISIBLE, a.modeBarView.getVisibility());
            bars[i].performClick();
            assertFalse(bars[i].isSelected());
            assertEquals(View.GONE, lists[i].getVisibility());
        }
        a.sceneBar.performClick();
        ((ViewGroup) a.sceneList).getChildAt(2).performClick();
        // One pick does three things: it stores the key, sets the camera and shows the entry's
        // display name in the hint.
        assertEquals("sports", prefs.getString("preference_scene", null));
        assertEquals("sports", params(a).getSceneMode());
        assertEquals("Sports", a.hintView.getText().toString());
        assertEquals(View.VISIBLE, a.hintView.getVisibility());
        // By 2100 ms the hint has been hidden again.
        later(2100);
        assertEquals(View.INVISIBLE, a.hintView.getVisibility());
        a.whiteBalanceBar.performClick();
        ((ViewGroup) a.whiteBalanceList).getChildAt(1).performClick();
        a.colorBar.performClick();
        ((ViewGroup) a.colorList).getChildAt(1).performClick();
        a.isoBar.performClick();
        ((ViewGroup) a.isoList).getChildAt(2).performClick();
        a.focusBar.performClick();
        ((ViewGroup) a.focusList).getChildAt(2).performClick();
        assertEquals("Macro", a.focusLabel.getText().toString());
        a.exposureBar.performClick();
        ((SeekBar) a.bubbleSeekBar).setProgress(6);
        assertEquals("1.0", a.hintView.getText().toString());
        assertEquals(2, params(a).getExposureCompensation());
        // Stored values are in force again when the camera opens anew in pro mode.
        a.cameraSession.close();
        a.cameraSession.open(false);
        idle();
        Camera.Parameters p = params(a);
        assertEquals(Arrays.asList("sports", "incandescent", "mono", "800", "macro"),
                Arrays.asList(p.getSceneMode(), p.getWhiteBalance(), p.getColorEffect(), p.get("iso"), p.getFocusMode()));
        // A swipe collapses the bar, the side buttons bring it back.
        new TouchListener(a).onPreviewSwipe();
        later(400);
        assertTrue(a.proBarCollapsed);
        assertEquals(View.VISIBLE, a.gridImage.getVisibility());
        a.gridImage.performClick();
        assertFalse(a.proBarCollapsed);
        assertEquals(View.GONE, a.gridImage.getVisibility());
        // Collapsed again, the left bar also brings the bar back.
        new TouchListener(a).onPreviewSwipe();
        a.leftBar.performClick();
        assertFalse(a.proBarCollapsed);
    }

    /** The picture shows the centre of the frame in the picture's own shape: its edges show the edges of that centre. */
    private static void assertCentreOf(Bitmap frame, Bitmap picture) {
        // cw by ch is the largest rectangle of the picture's shape inside the frame, centred at
        // x0, y0. Example: a 240x320 frame and a 240x240 picture give cw 240, ch 240, x0 0, y0 40.
        int w = picture.getWidth(), h = picture.getHeight();
        int cw = Math.min(frame.getWidth(), frame.getHeight() * w / h), ch = Math.min(frame.getHeight(), frame.getWidth() * h / w);
        int x0 = (frame.getWidth() - cw) / 2, y0 = (frame.getHeight() - ch) / 2;
        // Samples the midpoints of the picture's four edges and maps each into the crop by
        // scaling.
        for (int[] p : new int[][]{{0, h / 2}, {w - 1, h / 2}, {w / 2, 0}, {w / 2, h - 1}}) {
            int expected = frame.getPixel(x0 + p[0] * cw / w, y0 + p[1] * ch / h), actual = picture.getPixel(p[0], p[1]);
            int d = 0;
            // Shifts 0, 8 and 16 take the blue, green and red bytes; alpha is not compared. The
            // summed difference must stay under 15.
            for (int shift = 0; shift < 24; shift += 8) {
                d += Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff));
            }
            assertTrue(w + "x" + h + " at " + Arrays.toString(p) + " off by " + d, d < 15);
        }
    }

    private static Bitmap photo(CameraMainActivity a) throws Exception {
        // The 600 ms first lets any switch or ratio change end before the shutter is pressed.
        later(600);
        // The previous path is kept so the wait below ends on a newly saved file, not on an older
        // one.
        String before = a.mediaSaver.lastPath;
        a.takePhotoButton.performClick();
        await(15000, () -> a.mediaSaver.lastPath != null && !a.mediaSaver.lastPath.equals(before));
        return BitmapFactory.decodeFile(a.mediaSaver.lastPath);
    }

    private static Bitmap preview(CameraMainActivity a) {
        // Draws the GL root view in software into a bitmap of its own size, so the preview can be
        // compared with the frame.
        Bitmap drawn = Bitmap.createBitmap(a.glRootView.getWidth(), a.glRootView.getHeight(), Bitmap.Config.ARGB_8888);
        a.glRootView.draw(new Canvas(drawn));
        return drawn;
    }

    @Test
    public void photosInFullScreenFourThreeAndSquareAreCentredCropsOfTheFrameAndThePreviewIsNotStretched() throws Exception {
        // The low resolution: the picture size is the preview's, so the photo's pixels are the frame's.
        prefs.edit().putString("rear_camera_resolution", "rear_camera_quality_low").commit();
        CameraMainActivity a = open();
        // A preview frame whose brightness changes across its rows and whose red changes along them: upright, the
        // brightness changes from left to right and the red from top to bottom.
        Camera.Size size = params(a).getPreviewSize();
        // NV21: w*h bytes of luma, then w*h/2 bytes of interleaved V and U at half the vertical
        // resolution, hence w*h*3/2.
        int w = size.width, h = size.height;
        byte[] nv21 = new byte[w * h * 3 / 2];
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                // Luma rises with the row, from 16 at j 0 towards 235.
                nv21[j * w + i] = (byte) (16 + 219 * j / h);
                // Per pair, the even byte (i & ~1) is V and rises with the column from 28; the odd
                // byte (i | 1) is U, held at 128. Each pair is written for both of its columns and
                // both of its rows with the same values.
                nv21[w * h + (j >> 1) * w + (i & ~1)] = (byte) (28 + 200 * i / w);
                nv21[w * h + (j >> 1) * w + (i | 1)] = (byte) 128;
            }
        }
        // Feeds the frame through the fake camera's preview callback; the captured frame has width
        // and height swapped, i.e. it is upright.
        shadowOf(camera(a)).invokePreviewCallback(nv21);
        Bitmap frame = a.glRender.captureFrame();
        assertEquals(Arrays.asList(h, w), Arrays.asList(frame.getWidth(), frame.getHeight()));
        // On open the preview has the 4:3 of the ratio button.
        assertEquals(R.drawable.ic_ratio_4x3, icon(a.ratioButton));
        // The portrait 4:3 preview is four thirds as high as it is wide.
        assertEquals(a.glRootView.getWidth() * 4 / 3, a.glRootView.getHeight());
        Bitmap photo = photo(a);
        // At the low resolution the photo has the frame's own size.
        assertEquals(Arrays.asList(h, w), Arrays.asList(photo.getWidth(), photo.getHeight()));
        assertCentreOf(frame, photo);
        // The ratio button switches to full screen; after 1000 ms the view fills its parent and
        // the mask is gone.
        a.ratioButton.performClick();
        later(1000);
        assertTrue(CameraMainActivity.isFullRatio);
        assertEquals(R.drawable.ic_ratio_fs, icon(a.ratioButton));
        assertEquals(View.GONE, a.maskView.getVisibility());
        assertEquals(((View) a.glRootView.getParent()).getHeight(), a.glRootView.getHeight());
        photo = photo(a);
        // The full-screen photo keeps the frame's height w, and its width follows the view's
        // shape: w times view width over view height.
        assertEquals(Arrays.asList(w * a.glRootView.getWidth() / a.glRootView.getHeight(), w), Arrays.asList(photo.getWidth(), photo.getHeight()));
        assertCentreOf(frame, photo);
        assertCentreOf(frame, preview(a));
        a.ratioButton.performClick();
        assertFalse(CameraMainActivity.isFullRatio);
        // Square mode: an h by h photo, and a square view.
        tap(a, 2);
        assertEquals(a.glRootView.getWidth(), a.glRootView.getHeight());
        photo = photo(a);
        assertEquals(Arrays.asList(h, h), Arrays.asList(photo.getWidth(), photo.getHeight()));
        assertCentreOf(frame, photo);
        assertCentreOf(frame, preview(a));
        // The ratio button does nothing outside the photo mode.
        a.ratioButton.performClick();
        assertFalse(CameraMainActivity.isFullRatio);
    }

    @Test
    public void colourTemperatureSetsTheWhiteBalanceInFoodMode() {
        CameraMainActivity a = open();
        tap(a, 0);
        a.colorTempButton.performClick();
        SeekBar bar = a.findViewById(R.id.sb_color_temperature);
        assertTrue(a.colorTempButton.isSelected());
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.setProgress(0);
        assertEquals("incandescent", params(a).getWhiteBalance());
        later(600);
        a.colorTempButton.performClick();
        assertEquals(View.GONE, bar.getVisibility());
        tap(a, 3);
        assertEquals("auto", params(a).getWhiteBalance());
    }

    private static String reviewed(CameraMainActivity a) throws Exception {
        // The finished collage opens a review screen; its intent carries the saved file's path.
        await(15000, () -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity().getStringExtra("saved_image_file");
    }

    @Test
    public void aManualCollageTakesAFrameATapAndIsComposedSavedAndReviewed() throws Exception {
        CameraMainActivity a = open();
        // The collage button opens the layout panel; picking the two-frame layout turns collage
        // mode on.
        a.collageButton.performClick();
        View panel = a.findViewById(R.id.fragment_collage);
        assertEquals(View.VISIBLE, panel.getVisibility());
        panel.findViewById(R.id.ib_collage_2h).performClick();
        assertTrue(a.isCollageMode);
        assertEquals(View.VISIBLE, a.collageIndicator.getVisibility());
        a.takePhotoButton.performClick();
        // The first shot is waited for until the controller holds one bitmap and the indicator
        // counts one shot.
        await(15000, () -> a.collageController.bitmaps.size() == 1);
        idle();
        assertEquals(1, (int) ReflectionHelpers.getField(a.collageIndicator, "shotCount"));
        // The 600 ms passes before the second shot, which completes the two-frame collage.
        later(600);
        a.takePhotoButton.performClick();
        Bitmap collage = BitmapFactory.decodeFile(reviewed(a));
        // Two upright frames side by side: a square as high as a frame (the preview size's width).
        int frameHeight = params(a).getPreviewSize().width;
        assertEquals(frameHeight, collage.getWidth());
        assertEquals(frameHeight, collage.getHeight());
        // Another mode leaves the collage through the 1x1 layout.
        tap(a, 2);
        assertFalse(a.isCollageMode);
    }

    @Test
    public void timedCollagesTakeAllTheirFramesFromOneTap() throws Exception {
        CameraMainActivity a = open();
        int[] icons = {R.drawable.ic_auto_collage_125ms, R.drawable.ic_auto_collage_500ms, R.drawable.ic_auto_collage_2s,
                R.drawable.ic_auto_collage_manual};
        // Each click steps to the next interval; the fourth comes back to manual.
        for (int expected : icons) {
            a.autoCollageButton.performClick();
            assertEquals(expected, icon(a.autoCollageButton));
        }
        a.collageButton.performClick();
        a.findViewById(R.id.fragment_collage).findViewById(R.id.ib_collage_4).performClick();
        // One more click after choosing the four-frame layout picks 125 ms, so a single tap takes
        // all four frames.
        a.autoCollageButton.performClick();
        long start = System.currentTimeMillis();
        a.takePhotoButton.performClick();
        Bitmap collage = BitmapFactory.decodeFile(reviewed(a));
        // Four frames at 125 ms each take at least 500 ms.
        assertTrue(System.currentTimeMillis() - start >= 4 * 125);
        // Each upright frame is as wide as the preview size's height, so a 2x2 grid is twice that
        // on each side.
        int frameWidth = params(a).getPreviewSize().height;
        assertEquals(2 * frameWidth, collage.getWidth());
        assertEquals(2 * frameWidth, collage.getHeight());
    }

    private static java.util.List<String> proValues(CameraMainActivity a) {
        // The six pro values in a fixed order, with exposure as a string so the list compares with
        // string lists.
        Camera.Parameters p = params(a);
        return Arrays.asList(p.getSceneMode(), p.getWhiteBalance(), p.getColorEffect(), p.get("iso"), p.getFocusMode(),
                String.valueOf(p.getExposureCompensation()));
    }

    @Test
    public void leavingProByEachModeOrTheExitChipTakesItsPanelChipAndValuesAway() {
        // Stored before the screen opens, so pro mode applies them on entry.
        prefs.edit().putString("preference_scene", "sports").putString("preference_white_balance", "incandescent")
                .putString("preference_color", "mono").putString("preference_iso", "800")
                .putString("preference_focus_mode", "focus_mode_macro").apply();
        CameraMainActivity a = open();
        tap(a, 1);
        ((SeekBar) a.bubbleSeekBar).setProgress(6);
        // -6 is a drag onto "more", -1 the Exit chip.
        for (int exit : new int[]{0, 2, 3, 4, 5, 6, -6, -1}) {
            assertEquals(Arrays.asList("sports", "incandescent", "mono", "800", "macro", "2"), proValues(a));
            assertEquals(View.VISIBLE, a.cancelProModeLayout.getVisibility());
            if (exit == -1) {
                a.cancelProModeLayout.performClick();
                cameraThread(a);
                later(600);
                assertEquals(3, IndicatorState.getState());
                // The photo mode's name turns yellow as the current mode.
                assertEquals(android.graphics.Color.YELLOW, ((android.widget.TextView) name(a, 3)).getCurrentTextColor());
                assertEquals(View.VISIBLE, a.ratioButton.getVisibility());
            } else if (exit == -6) {
                View more = name(a, 6);
                a.indicatorScroller.scrollTo(more.getLeft() + more.getWidth() / 2, 0);
                ReflectionHelpers.callInstanceMethod(a.indicatorScroller, "checkSettled");
                ReflectionHelpers.callInstanceMethod(a.indicatorScroller, "checkSettled");
                later(600);
            } else {
                tap(a, exit);
            }
            cameraThread(a);
            assertEquals("exit " + exit, View.GONE, a.findViewById(R.id.pro_mode).getVisibility());
            assertEquals(View.GONE, a.cancelProModeLayout.getVisibility());
            assertEquals(Arrays.asList("auto", "auto", "none", "auto", "auto", "0"), proValues(a));
            // Re-entering pro must restore all six values, exposure included.
            tap(a, 1);
        }
    }

    @Test
    public void aNewScreenShowsTheControlsOfTheModeItStandsOn() {
        // Each row's mode is chosen on one screen, which is then restarted, and the new screen is
        // checked.
        ActivityController<CameraMainActivity> screen = Robolectric.buildActivity(CameraMainActivity.class).setup();
        // mode: ratio, colour temperature, filter button, pro panel
        int[][] table = {
                {1, View.GONE, View.INVISIBLE, View.GONE, View.VISIBLE},
                {0, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE},
                {2, View.GONE, View.INVISIBLE, View.VISIBLE, View.GONE},
        };
        for (int[] row : table) {
            CameraMainActivity a = screen.get();
            idle();
            CameraScreen.feedFrame(a);
            tap(a, row[0]);
            // The restart broadcast makes the screen start a new intent; that intent builds the
            // next screen after the old one is destroyed.
            LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("restart_main_activity"));
            idle();
            Intent restart = shadowOf(a).getNextStartedActivity();
            screen.pause().stop().destroy();
            screen = Robolectric.buildActivity(CameraMainActivity.class, restart).setup();
            a = screen.get();
            // IndicatorState is static, so the new screen starts on the mode chosen before the
            // restart.
            later(600);
            cameraThread(a);
            assertEquals(row[0], IndicatorState.getState());
            assertEquals("ratio " + row[0], row[1], a.ratioButton.getVisibility());
            assertEquals("colour temperature " + row[0], row[2], a.colorTempButton.getVisibility());
            assertEquals("filter " + row[0], row[3], a.filterButton.getVisibility());
            assertEquals("pro " + row[0], row[4], a.findViewById(R.id.pro_mode).getVisibility());
            assertEquals(row[0] == 0, a.isFoodMode);
            // The square mode gives a square preview; the other rows give a 4:3 one.
            assertEquals(row[0] == 2 ? a.glRootView.getWidth() : a.glRootView.getWidth() * 4 / 3, a.glRootView.getHeight());
            // Back to the photo mode so the next row's restart starts from there.
            tap(a, 3);
        }
    }
}
