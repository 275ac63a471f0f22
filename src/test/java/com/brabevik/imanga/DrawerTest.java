/*
 * Robolectric tests that start EntranceAC and drive its left drawer, the tag list grid,
 * pull-to-refresh and the "more" dialog, checking which fragment shows or which Intent is started
 * after each tap. The setup waits until SharedApplication.tagData is loaded and the content frame
 * holds a DisplayHelper with its manga list, so every test starts from that loaded screen. Work
 * that other threads post back to the main thread only runs while the tests idle the main looper,
 * which is why waitFor and the explicit idle calls follow each action.
 */
package com.brabevik.imanga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.brabevik.imanganew.R;
import com.brabevik.imore.AActivity;
import com.brabevik.imore.ManhuaSSManagerAC;
import com.brabevik.imore.OverallStorageManager;
import com.brabevik.imore.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.Callable;

/** The left drawer, the tag lists and the "more" list, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    /**
     * Set anew before each test by start().
     */
    EntranceAC activity;

    @Before
    public void start() throws Exception {
        // setup() takes the activity through create, start, resume and becoming visible before
        // get() returns it.
        activity = Robolectric.buildActivity(EntranceAC.class).setup().get();
        // The tests read tagData, the shown DisplayHelper and its mangaList at once, so nothing
        // may run until all three exist.
        waitFor(() -> SharedApplication.tagData != null && content() instanceof DisplayHelper && ((DisplayHelper) content()).mangaList != null);
    }

    /**
     * Polls the condition every 25 ms for up to 30 seconds, running queued main-looper tasks
     * between polls so posted results can arrive; the final assertTrue fails the test on timeout.
     * A condition already true on the first call returns without idling at all.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 30000; !done.call() && System.currentTimeMillis() < end; ) {
            Thread.sleep(25);
            // Without this, callbacks posted to the main thread never run and a condition that
            // depends on them stays false until the deadline.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Evaluates the condition one more time, so a timeout is reported as a failed assertion
        // rather than a silent return.
        assertTrue(done.call());
    }

    /**
     * The fragment now in content_frame, or null when none has been added.
     */
    Fragment content() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Casts without checking, so this only works while menu_frame holds the
     * NavigationDrawerFragment.
     */
    NavigationDrawerFragment drawer() {
        return (NavigationDrawerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
    }

    @Test
    public void drawerListsRowsAndTagsAndEachRowShowsItsScreen() throws Exception {
        ListView list = drawer().drawerList;
        // 4 rows, the header, the recommended row (the site has recommendJlink), then the recommended tags
        waitFor(() -> list.getAdapter().getCount() == 6 + SharedApplication.tagData.getRecommendCount());
        // Row positions follow the expected count: the fixed rows take positions 0 to 5 and
        // recommended tag n sits at position 6 + n, so position 2 is history, 5 the recommended
        // screen and 6 the first tag.
        list.performItemClick(null, 2, 2);
        // Lets the fragment transaction started by the click commit before content() is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content() instanceof HistoryFragment);
        list.performItemClick(null, 5, 5);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content() instanceof RecommendFragment);
        list.performItemClick(null, 6, 6);
        shadowOf(Looper.getMainLooper()).idle();
        // Tag row 6 maps to tag index 0, so the list it shows must load that tag's link.
        assertEquals(SharedApplication.tagData.getRecommendTagLink(0), ((DisplayHelper) content()).currentLink);
    }

    @Test
    public void tagListPagesOnAndOpensTheDetail() throws Exception {
        // At start the content frame already shows the first recommended tag, as start() waited
        // for.
        DisplayHelper list = (DisplayHelper) content();
        // the first page holds two mangas; the grid shows its end at once, so the nextLink page follows
        assertEquals(SharedApplication.tagData.getRecommendTagLink(0), list.currentLink);
        // Three mangas means the first page's two plus one from the next page; an empty nextLink
        // means no further page is left to fetch.
        waitFor(() -> list.getMangaCount() == 3 && list.nextLink.isEmpty());
        // Index 2 is the only entry that came from the second page.
        assertEquals("Star Courier", list.mangaList.getName(2));
        list.gridView.performItemClick(null, 0, 0);
        // getNextStartedActivity removes the Intent from the shadow's queue, so each started
        // activity is checked once.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ManhuaDetailAC.class.getName(), started.getComponent().getClassName());
        assertEquals(list.mangaList.getMJLink(0), started.getStringExtra("mJLink"));
        assertEquals(SharedApplication.getCurrentWebsite(), started.getStringExtra("websites"));
    }

    @Test
    public void tagListFallsBackToTheCachedPageWhenTheServerFails() throws Exception {
        // the first content cached its page on the way in; now the server has lost that page
        String url = ((DisplayHelper) content()).currentLink;
        // The page saved for this tag under the test data directory; moving it away leaves the
        // server without that page.
        File page = new File(TestApp.dataDir, "mangahere/tag_popular_1.gz");
        File away = new File(TestApp.dataDir, "away.gz");
        // If the rename failed, the server would still answer and the fallback would not be
        // exercised.
        assertTrue(page.renameTo(away));
        try {
            // A fresh list for the same tag link, so it must load again and can only get its data
            // from the cache.
            DisplayHelper list = new DisplayHelper();
            Bundle args = new Bundle();
            args.putString("tagName", "Popular");
            args.putString("tJLink", url);
            list.setArguments(args);
            activity.showFragment(list);
            waitFor(() -> list.mangaList != null);
            assertEquals("Iron Garden", list.mangaList.getName(0));
            assertTrue(list.gridView.getAdapter().getCount() >= 2);
        } finally {
            // Puts the page back even when an assertion fails, so later tests still find it on the
            // server.
            away.renameTo(page);
        }
    }

    @Test
    public void pullToRefreshReplacesTheList() throws Exception {
        DisplayHelper list = (DisplayHelper) content();
        // The same server data should come back, so the count after refreshing must equal the
        // count before.
        int count = list.getMangaCount();
        new MangaListRefreshListener(list).onRefresh();
        // The refresh is over only when the spinner has stopped and the list accepts another
        // refresh.
        waitFor(() -> !list.swipeRefresh.isRefreshing() && list.canRefresh());
        assertEquals(count, list.getMangaCount());
    }

    @Test
    public void everyMoreItemReachesItsTarget() throws Exception {
        // With a badge set, the "more" list's row 6 ends with "(NEW: 9.9)"; it is cleared again at
        // the end of the test.
        EntranceAC.newBadge = "9.9";
        // Parallel by position: a non-null screen is checked against the started component,
        // otherwise the action is checked, and only when an Intent was started at all.
        Class<?>[] screens = {Settings.class, null, null, AActivity.class, ManhuaSSManagerAC.class, OverallStorageManager.class};
        String[] actions = {null, Intent.ACTION_CHOOSER, Intent.ACTION_SENDTO, null, null, null};
        for (int i = 0; i < screens.length; i++) {
            // The dialog is reopened on each pass and the newest one taken from ShadowDialog, so
            // each position is picked from a freshly built list.
            drawer().getView().findViewById(R.id.leftMoreButton).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ListView items = dialog.getListView();
            if (i == 0) {
                // Row 6's text1 view carries the badge text.
                assertTrue(((android.widget.TextView) items.getAdapter().getView(6, null, items).findViewById(android.R.id.text1)).getText().toString().endsWith("(NEW: 9.9)"));
            }
            items.performItemClick(null, i, i);
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (screens[i] != null) assertEquals(screens[i].getName(), started.getComponent().getClassName());
            else if (actions[i] != null && started != null) assertEquals(actions[i], started.getAction());
        }
        // Position 7 is checked apart from the loop because it opens a link with ACTION_VIEW
        // instead of a component.
        drawer().getView().findViewById(R.id.leftMoreButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 7, 7);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        EntranceAC.newBadge = null;
    }
}
