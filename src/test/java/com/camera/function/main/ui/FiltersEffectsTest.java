/*
 * Exercises the camera screen's filter, beauty and sticker panels under Robolectric, mostly by
 * binding strip tiles directly and clicking them, then reading the renderer's filterType,
 * beautyLevel, effect and showOriginal fields and the visibility of panels and chips. open()
 * starts the camera through CameraScreen.start and waits for the init-data thread to finish
 * loading the filter and effect lists; openFilterPanel() also skips the first-use tip and opens
 * the filter panel. Preferences set before opening, such as is_remove_ad and the rate dialog flag
 * and time, decide whether a tap applies, shows the rate dialog or starts PrimeActivity.
 */
package com.camera.function.main.ui;

import static com.camera.function.main.ui.CameraScreen.await;
import static com.camera.function.main.ui.CameraScreen.icon;
import static com.camera.function.main.ui.CameraScreen.idle;
import static com.camera.function.main.ui.CameraScreen.later;
import static com.camera.function.main.ui.CameraScreen.start;
import static com.camera.function.main.ui.CameraScreen.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.base.common.dialog.RateDialogHelper;
import com.brinelin.editlibrary.StickerConfig;
import com.camera.function.main.billing.PrimeActivity;
import com.camera.function.main.db.FilterDatabase;
import com.camera.function.main.effect.filter.FilterPathHelper;
import com.camera.function.main.filter.helper.FilterHelper;
import com.camera.function.main.filter.helper.FilterType;
import com.camera.function.main.util.AppConstants;
import com.goodcam.filter.aiface.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The filter, beauty and sticker panels of the camera screen and their strips. */
@RunWith(RobolectricTestRunner.class)
public class FiltersEffectsTest {
    /**
     * The ten filter names whose tiles must carry the Prime badge for a user without is_remove_ad;
     * the locked-filter test compares the badged set with this one exactly, so any change to the
     * locked filters needs a change here.
     */
    private static final Set<String> LOCKED = new HashSet<>(Arrays.asList("Black White", "Gray Scale", "Inkwell",
            "Nostalgia", "Pink", "Oslo", "Rococo", "Rise", "Rosy", "Romance"));
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = CameraScreen.setUp(null);
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // clickCount is static and outlives a single test, so it is reset so that each test's rate
        // dialog count starts at zero.
        RateDialogHelper.clickCount = 0;
    }

    private CameraMainActivity open() throws Exception {
        CameraMainActivity a = start();
        // Waits until no thread named init-data is alive, then checks the 95 filters and 7 effects
        // are in place; every test that indexes the strips depends on these counts.
        await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("init-data")));
        assertEquals(95, AppConstants.filterList.size());
        assertEquals(7, AppConstants.effectList.size());
        return a;
    }

    /** A tile of a strip, made and bound by the strip's adapter. */
    private static View tile(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder is created and bound for the position, so badges and click listeners
        // reflect the current preferences without layout or scrolling.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String started(CameraMainActivity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        // Consumes the next started activity, so a second call sees only later starts; null when
        // nothing was started.
        return next == null ? null : next.getComponent().getClassName();
    }

    private CameraMainActivity openFilterPanel() throws Exception {
        // Marks the tip as already shown, so the filter button opens the panel instead of taking
        // the path that throws in the first test.
        prefs.edit().putBoolean("preference_first_open_filter", false).apply();
        CameraMainActivity a = open();
        a.filterButton.performClick();
        assertEquals(View.VISIBLE, a.effectLayout.getVisibility());
        assertEquals(View.VISIBLE, a.filterList.getVisibility());
        return a;
    }

    @Test
    public void theFirstFilterPanelOpenStopsAtTheTipText() throws Exception {
        CameraMainActivity a = open();
        // The tip's title is read through a hidden lookup (FilterClickListener:72).
        assertThrows(Resources.NotFoundException.class, () -> a.filterButton.performClick());
        assertEquals(View.VISIBLE, a.filterList.getVisibility());
    }

    @Test
    public void aPickedFilterReachesTheRendererAndItsChipAndTheChipClearsIt() throws Exception {
        // Turns the rate dialog off so the first filter tap applies at once instead of being taken
        // by the dialog.
        prefs.edit().putBoolean("prime_is_need_to_show_rate_dialog", false).apply();
        CameraMainActivity a = openFilterPanel();
        assertEquals(95, a.filterAdapter.getItemCount());
        tile(a.filterList, FilterType.AMARO.ordinal()).performClick();
        assertEquals(FilterType.AMARO, a.glRender.filterType);
        assertEquals("Amaro", a.effectContainer.getText().toString());
        assertEquals(View.VISIBLE, a.effectContainer.getVisibility());
        assertEquals(R.drawable.selector_filter_slt, icon(a.filterButton));
        later(600);
        a.effectContainer.performClick();
        assertEquals(FilterType.ORIGINAL, a.glRender.filterType);
        assertEquals(View.INVISIBLE, a.effectContainer.getVisibility());
        tile(a.filterList, 0).performClick();
        assertEquals(PrimeActivity.class.getName(), started(a));
        // A touch down on the panel hides it entirely, GONE rather than INVISIBLE.
        touch(a.effectLayout, MotionEvent.ACTION_DOWN, 10, 10);
        assertEquals(View.GONE, a.effectLayout.getVisibility());
    }

    @Test
    public void tenFiltersAreLockedForAnUnpaidUserOnly() throws Exception {
        CameraMainActivity a = openFilterPanel();
        Set<String> badged = new HashSet<>();
        // Maps each tile index to its FilterType by ordinal, so tile order must follow the enum.
        for (int i = 0; i < 95; i++) {
            View tile = tile(a.filterList, i);
            if (tile.findViewById(R.id.prime_icon).getVisibility() == View.VISIBLE) {
                badged.add(FilterHelper.getFilterName(FilterType.values()[i]));
            }
        }
        assertEquals(LOCKED, badged);
        tile(a.filterList, FilterType.INKWELL.ordinal()).performClick();
        idle();
        // A locked tap leaves filterType null, the value it has while nothing has been applied
        // since opening.
        assertNull(a.glRender.filterType);
        assertEquals(PrimeActivity.class.getName(), started(a));

        prefs.edit().putBoolean("is_remove_ad", true).apply();
        // The badge is decided when a tile is bound, so the tile is bound again after the
        // preference changes.
        View inkwell = tile(a.filterList, FilterType.INKWELL.ordinal());
        assertEquals(View.GONE, inkwell.findViewById(R.id.prime_icon).getVisibility());
        inkwell.performClick();
        assertEquals(FilterType.INKWELL, a.glRender.filterType);
    }

    @Test
    public void theRateDialogTakesTheFirstTapThenEveryFifthAfterTenMinutes() throws Exception {
        CameraMainActivity a = openFilterPanel();
        View amaro = tile(a.filterList, FilterType.AMARO.ordinal());
        View lark = tile(a.filterList, FilterType.LARK.ordinal());
        // With the rate dialog preference left at its default, the very first tap shows the dialog
        // and the filter is not applied.
        amaro.performClick();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(first.isShowing());
        assertNull(a.glRender.filterType);
        first.dismiss();
        // Taps 1 to 5 go Lark, Amaro, Lark, Amaro, Lark; each applies, and no dialog shows while
        // the last one is under ten minutes old.
        for (int tap = 1; tap <= 5; tap++) {
            (tap % 2 == 0 ? amaro : lark).performClick();
            assertEquals(tap % 2 == 0 ? FilterType.AMARO : FilterType.LARK, a.glRender.filterType);
        }
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Backdates the last dialog by 11 minutes, past the ten-minute wait.
        prefs.edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis() - 11 * 60 * 1000).apply();
        for (int tap = 1; tap <= 4; tap++) {
            (tap % 2 == 0 ? amaro : lark).performClick();
        }
        // Taps 1 to 4 left Amaro; the fifth tap, Lark, then shows the dialog and is not applied,
        // so Amaro stays.
        assertEquals(FilterType.AMARO, a.glRender.filterType);
        lark.performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(FilterType.AMARO, a.glRender.filterType);
        // The effect strip counts in the same counter.
        a.stickerButton.performClick();
        tile(a.effectRecycler, 6).performClick();
        // After the dialog shows the count begins again, so the one effect tap leaves it at 1.
        assertEquals(1, RateDialogHelper.clickCount);
    }

    @Test
    public void theRandomFilterPicksOneShowsItsNameAndItsChipReturnsToTheStart() throws Exception {
        prefs.edit().putBoolean("is_remove_ad", true).apply();
        CameraMainActivity a = openFilterPanel();
        later(600);
        a.findViewById(R.id.randomFilterButton).performClick();
        FilterType type = a.glRender.filterType;
        // The adapter's selected position is the picked filter's ordinal, so the highlighted tile
        // and the renderer agree.
        assertEquals(FilterType.values()[a.filterAdapter.selectedPosition], type);
        assertEquals(FilterHelper.getFilterName(type), a.messageView.getText().toString());
        assertEquals(View.VISIBLE, a.effectContainer.getVisibility());
        assertEquals(FilterHelper.getFilterName(type), a.effectContainer.getText().toString());
        assertEquals(View.VISIBLE, a.beautyIndicator.getVisibility());
        later(600);
        a.effectContainer.performClick();
        assertEquals(FilterType.ORIGINAL, a.glRender.filterType);
        // Clearing the chip also puts the selection back on position 0 and ends the pending random
        // pick.
        assertEquals(0, a.filterAdapter.selectedPosition);
        assertFalse(a.randomFilterPending);
    }

    @Test
    public void theBeautyPanelSwitchesTabsAndPagesAndComparesWhileTouched() throws Exception {
        CameraMainActivity a = open();
        a.beautyButton.performClick();
        assertEquals(View.VISIBLE, a.beautifyLayout.getVisibility());
        assertEquals(View.INVISIBLE, a.filterList.getVisibility());
        // The first beauty open on the rear camera outside food mode applies the default level
        // 10001.
        assertEquals(10001, a.glRender.beautyLevel);
        for (int tab = 3; tab >= 0; tab--) {
            a.beautyTabs[tab].performClick();
            assertEquals(tab, a.beautyPager.getCurrentItem());
            assertTrue(a.beautyTabs[tab].isSelected());
        }
        // Paging the pager directly must update the tabs and flags too: page 2 selects the
        // facelift tab and clears the smooth one at 0.
        a.beautyPager.setCurrentItem(2);
        assertTrue(a.beautyFaceliftSelected && a.beautyTabs[2].isSelected());
        assertFalse(a.beautySmoothSelected || a.beautyTabs[0].isSelected());
        // The compare button shows the unfiltered picture only while held: down sets showOriginal
        // and the pressed icon, up restores both.
        touch(a.beautyIndicator, MotionEvent.ACTION_DOWN, 5, 5);
        assertTrue(a.glRender.showOriginal);
        assertEquals(R.drawable.ic_compare_pressed, icon(a.beautyIndicator));
        touch(a.beautyIndicator, MotionEvent.ACTION_UP, 5, 5);
        assertFalse(a.glRender.showOriginal);
        assertEquals(R.drawable.ic_compare, icon(a.beautyIndicator));
    }

    @Test
    public void theDefaultBeautyIsAppliedOnceOnlyForTheRearCameraOutsideFoodMode() throws Exception {
        CameraMainActivity a = open();
        // The first open happens on the front camera, and the second in food mode, which keeps the
        // level at 0.
        a.glRender.isFrontCamera = true;
        a.beautyButton.performClick();
        a.glRender.isFrontCamera = false;
        a.isFoodMode = true;
        later(600);
        a.beautyButton.performClick();
        assertEquals(0, a.glRender.beautyLevel);
        a.isFoodMode = false;
        later(600);
        a.beautyButton.performClick();
        assertEquals(10001, a.glRender.beautyLevel);
        // A level set after the default survives another open, so the default is applied once
        // only.
        a.glRender.setBeautyLevel(3);
        later(600);
        a.beautyButton.performClick();
        assertEquals(3, a.glRender.beautyLevel);
    }

    @Test
    public void theStickerPanelPicksLockedAndFreeEffectsClearsThemAndOpensTheManager() throws Exception {
        prefs.edit().putBoolean("prime_is_need_to_show_rate_dialog", false).apply();
        CameraMainActivity a = open();
        a.stickerButton.performClick();
        assertEquals(View.VISIBLE, a.stickerPanel.getVisibility());
        assertEquals(View.VISIBLE, a.effectRecycler.getVisibility());
        assertEquals(View.INVISIBLE, a.filterList.getVisibility());
        // Effect tile 0 carries the Prime badge; its tap starts PrimeActivity and sets no effect.
        View locked = tile(a.effectRecycler, 0);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.prime_icon).getVisibility());
        locked.performClick();
        idle();
        assertNull(a.glRender.effect);
        assertEquals(PrimeActivity.class.getName(), started(a));
        // Tile 5 is the free "hearts" effect; applying it shows the effect bar, and tapping the
        // bar clears the effect and hides the bar.
        tile(a.effectRecycler, 5).performClick();
        assertEquals("hearts", a.glRender.effect);
        assertEquals(View.VISIBLE, a.effectBar.getVisibility());
        a.effectBar.performClick();
        assertNull(a.glRender.effect);
        assertEquals(View.INVISIBLE, a.effectBar.getVisibility());
        a.findViewById(R.id.online_effect_tab).performClick();
        assertEquals(View.VISIBLE, a.onlineStickerList.getVisibility());
        // The first online tile opens the sticker manager instead of applying an effect.
        tile(a.onlineStickerList, 0).performClick();
        assertEquals(ManageStickerActivity.class.getName(), started(a));
    }

    @Test
    public void aPlaceholderTileInAReusedHolderSelectsNothing() throws Exception {
        // A folder in the filter directory makes "sparkle" a downloaded effect; the adapter is
        // waited on until it reports 20 items before anything is bound.
        assertTrue(new File(FilterPathHelper.getFilterDir(), "sparkle").mkdirs());
        CameraMainActivity a = open();
        await(() -> a.onlineEffectAdapter.getItemCount() == 20);
        RecyclerView.Adapter adapter = a.onlineEffectAdapter;
        // One holder is bound to position 1, then reused for position 2, as RecyclerView recycles
        // views.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(a.onlineStickerList, 0);
        adapter.bindViewHolder(holder, 1);
        holder.itemView.performClick();
        assertEquals("sparkle", a.glRender.effect);
        a.clearStickerEffect();
        adapter.bindViewHolder(holder, 2);
        // Position 2 is a placeholder: clicking the reused holder must not reapply the effect
        // bound to it before or reselect position 1.
        holder.itemView.performClick();
        assertNull(a.glRender.effect);
        assertNotEquals(1, a.onlineEffectAdapter.selectedPosition);
    }

    @Test
    public void theStickerManagerListsTheDownloadedPacksAndDeletesOne() {
        File dir = new File(StickerConfig.getStickerDir(app));
        assertTrue(new File(dir, "face").mkdirs() && new File(dir, "stars").mkdirs());
        ManageStickerActivity m = Robolectric.buildActivity(ManageStickerActivity.class).setup().get();
        ListView list = m.findViewById(R.id.sticker_list);
        assertEquals(2, list.getAdapter().getCount());
        // getView without a recycled view builds row 0, whose delete button removes the "face"
        // folder and drops it from the adapter, leaving only "stars".
        list.getAdapter().getView(0, null, list).findViewById(R.id.sticker_delete).performClick();
        assertFalse(new File(dir, "face").exists());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("stars", list.getAdapter().getItem(0));
    }

    @Test
    public void theFilterButtonTappedAgainGivesTheControlsBack() throws Exception {
        CameraMainActivity a = openFilterPanel();
        later(600);
        // Tapped again while the panel is open, the button hides it; a further tap brings it back.
        a.filterButton.performClick();
        assertEquals(View.GONE, a.effectLayout.getVisibility());
        later(600);
        a.filterButton.performClick();
        assertEquals(View.VISIBLE, a.effectLayout.getVisibility());
        // A touch on the panel closes it too: the next tap opens it again.
        touch(a.effectLayout, MotionEvent.ACTION_DOWN, 10, 10);
        later(600);
        a.filterButton.performClick();
        assertEquals(View.VISIBLE, a.effectLayout.getVisibility());
    }

    @Test
    public void aFavouriteFilterOfTheFilterDatabaseIsMarkedInTheFilterList() throws Exception {
        ContentValues row = new ContentValues();
        row.put("filter_favorite_name", "Amaro");
        // The favourite row is written before the panel opens, so the adapter sees it when tiles
        // are bound.
        FilterDatabase.getInstance(app).getWritableDatabase().insert("filter_table", null, row);
        CameraMainActivity a = openFilterPanel();
        assertEquals(View.VISIBLE, tile(a.filterList, FilterType.AMARO.ordinal()).findViewById(R.id.favorite_icon).getVisibility());
        assertEquals(View.GONE, tile(a.filterList, FilterType.LARK.ordinal()).findViewById(R.id.favorite_icon).getVisibility());
    }
}
