/*
 * Robolectric tests for the right-hand tag drawer, the recommended catalogue grid and the category
 * page opened from it, all driven from a fresh EntranceAC. Each test first runs start(), which
 * builds the activity and then blocks until SharedApplication.tagData holds more than one tag.
 * Fragments are found by their frame ids, clicks go through the real adapters and listeners, and
 * started activities are read back as intents from Robolectric's shadow. The tests share static
 * SharedApplication state, so the restart case clears siteConfig by hand before calling start()
 * again.
 */
package com.brabevik.imanga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.brabevik.data.CategoryList;
import com.brabevik.imanganew.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** The tags drawer, the recommended catalogue and the category page. */
@RunWith(RobolectricTestRunner.class)
public class TagsTest {
    /**
     * Kept as a field so a test can drive the lifecycle itself, as the restart and the
     * late-failure cases do.
     */
    ActivityController<EntranceAC> controller;
    EntranceAC activity;

    @Before
    public void start() throws Exception {
        // setup() runs create, start, post-create, resume and visible, so the fragments in both
        // frames exist once it returns.
        controller = Robolectric.buildActivity(EntranceAC.class).setup();
        activity = controller.get();
        // More than one tag is required because the drawer test clicks and favours position 1, a
        // row that would not exist with a single tag.
        waitFor(() -> SharedApplication.tagData != null && SharedApplication.tagData.getTagCount() > 1);
    }

    /** The recommended catalogue loads 300 ms after its view is made, so the main looper's clock runs on. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Delegates to the same polling helper that DetailTest uses, so both test classes wait the
        // same way.
        DetailTest.waitFor(done);
    }

    /**
     * The drawer lives in secondary_menu_frame; the cast fails at once if another fragment type is
     * put there.
     */
    TagDrawerFragment tags() {
        return (TagDrawerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.secondary_menu_frame);
    }

    /**
     * Tests read the arguments of whatever fragment fills content_frame to see what a click
     * opened.
     */
    Fragment content() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void tagDrawerOpensTagsKeepsFavouritesAndSwipesThemAway() throws Exception {
        // With favourites-only off, the list shows every tag, so its count equals the tag data's
        // count.
        ListView list = tags().drawerList;
        assertEquals(SharedApplication.tagData.getTagCount(), list.getAdapter().getCount());
        // A null view still reaches the list's item click listener; position 1 is the second tag.
        list.performItemClick(null, 1, 1);
        // Idling lets the fragment transaction commit before content() is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The clicked tag's link and name arrive as the tJLink and tagName arguments of the new
        // content fragment.
        assertEquals(SharedApplication.tagData.getTagLink(1), content().getArguments().getString("tJLink"));
        assertEquals(SharedApplication.tagData.getTagName(1), content().getArguments().getString("tagName"));

        // Clicking the add icon on a freshly inflated row 1 marks tag 1 as a favourite; favButton
        // then limits the list to favourites, leaving one row.
        list.getAdapter().getView(1, null, list).findViewById(R.id.rightItemAddIcon).performClick();
        tags().favButton.performClick();
        assertEquals(1, list.getAdapter().getCount());

        // a restart reads the favourites and the favourites-only switch back from what onStop stored
        controller.pause().stop().destroy();
        // siteConfig is a shared static, cleared so the next start() does not find the previous
        // run's configuration still set.
        SharedApplication.siteConfig = null;
        start();
        // favTagIds holds tag indexes, so the favourite stored before the restart reads back as
        // index 1.
        assertEquals(Arrays.asList(1), tags().favTagIds);
        // The old ListView belonged to the destroyed activity, so the new drawer's list is fetched
        // again.
        list = tags().drawerList;
        assertEquals(1, list.getAdapter().getCount());
        // Row 0 of the favourites-only list maps back to tag 1, which both the row title and the
        // opened content confirm.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(SharedApplication.tagData.getTagName(1), ((android.widget.TextView) row.findViewById(R.id.rightItemTitle)).getText().toString());
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SharedApplication.tagData.getTagName(1), content().getArguments().getString("tagName"));

        // onDismiss is the swipe-away callback, called directly with position 0; it must remove
        // the favourite from both the list and favTagIds.
        tags().onDismiss(list, new int[]{0});
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(tags().favTagIds.isEmpty());
    }

    @Test
    public void recommendSectionsOpenTheDetailAndTheCategoryPage() throws Exception {
        RecommendFragment rec = new RecommendFragment();
        activity.showFragment(rec);
        // The grid gets its adapter only after the delayed load, and the progress bar is hidden
        // once the catalogue is shown, so the wait covers both.
        waitFor(() -> rec.gridView != null && rec.gridView.getAdapter() != null && rec.progressBar.getVisibility() == View.GONE);
        CategoryList cat = RecommendFragment.getCatalog();
        assertEquals(2, cat.getCount());
        assertEquals(rec.columnCount, rec.gridView.getNumColumns());
        // The grid adapter counts columnCount cells per section: with 2 sections and 3 columns it
        // must report 6.
        assertEquals(cat.getCount() * rec.columnCount, rec.gridAdapter.getCount());

        // the grid's first item cell (after the first header row) opens the first manga
        int cell = 0;
        while (rec.gridView.getAdapter().getItem(cell) == null) cell++;
        // Header cells return null from getItem, so the loop above stops at the first real item
        // cell.
        rec.gridView.performItemClick(null, cell, cell);
        // The detail screen is started as a plain activity, taken from the shadow's queue of
        // started intents.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ManhuaDetailAC.class.getName(), detail.getComponent().getClassName());
        // The first item cell is section 0, manga 0, whose link must travel as mJLink.
        assertEquals(cat.getMangaLink(cat.getManga(0, 0)), detail.getStringExtra("mJLink"));

        // Position columnCount is the first cell of the second header row, which belongs to
        // section id 1.
        View header = rec.gridAdapter.getHeaderView(rec.columnCount, null, rec.gridView);
        // the section icon is a glyph of the icon font
        assertTrue(((android.widget.TextView) header.findViewById(R.id.headerIconTV)).getText().toString().matches("[\\ue000-\\uf8ff]"));
        header.findViewById(R.id.catMore).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(CatDetailAC.class.getName(), more.getComponent().getClassName());
        assertEquals(1, more.getIntExtra("sectionId", -1));

        // The page is built from the exact intent the header sent, so it reads the same sectionId;
        // its grid fills after a delay, hence the 300 ms idle.
        CatDetailAC page = Robolectric.buildActivity(CatDetailAC.class, more).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(cat.getCategoryName(1), page.getSupportActionBar().getTitle().toString());
        // The category page lists every manga of section 1, not just the few shown on the
        // recommended grid.
        assertEquals(cat.getMangaCount(1), page.gridView.getAdapter().getCount());
        // Position 2 maps directly to manga 2 of section 1, since this grid has no header cells.
        page.gridView.performItemClick(null, 2, 2);
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(cat.getMangaLink(cat.getManga(1, 2)), opened.getStringExtra("mJLink"));
        assertEquals(cat.getLatest(cat.getManga(1, 2)), opened.getStringExtra("latest"));
    }

    @Test
    public void aBrokenOrFailedRecommendFetchKeepsTheCatalogue() throws Exception {
        RecommendFragment rec = new RecommendFragment();
        activity.showFragment(rec);
        // Only the adapter is awaited here, not the progress bar, because the test checks the bar
        // itself afterwards.
        waitFor(() -> rec.gridView != null && rec.gridView.getAdapter() != null);
        // The reference is kept so the test can check by identity that neither callback replaces
        // the catalogue.
        CategoryList before = RecommendFragment.catalog;
        // The handler is made directly against the shown fragment, so no request is sent; the
        // callbacks are fed by hand.
        RecommendResponseHandler handler = new RecommendResponseHandler(rec, "unused");
        // A 200 reply whose body is not gzip and a 404 are both fed in; afterwards the old
        // catalogue must remain, the bar must be hidden and the network error toast must show.
        handler.onSuccess(200, null, "not gzip".getBytes());
        handler.onFailure(404, null, null, null);
        // == checks that this is the same object, not just an equal one.
        assertTrue(before == RecommendFragment.catalog);
        assertEquals(View.GONE, rec.progressBar.getVisibility());
        assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertFalse(RecommendFragment.getCatalog().isEmpty());

        // a fetch that fails after the user left the screen
        ShadowToast.reset();
        // After destroy the fragment is gone from the screen, yet onFailure must still show the
        // error toast without throwing.
        controller.pause().stop().destroy();
        handler.onFailure(0, null, null, new java.io.IOException("closed"));
        assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }
}
