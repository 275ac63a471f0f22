/*
 * Robolectric tests for the favourites grid in EntranceAC, backed by the local content server that
 * TestApp starts. Favourites enter FavoriteManager either through a detail page's favourite button
 * or by adding a SavedItem directly; FavoriteFragment then shows them, and the tests check the
 * grid's cards, search filter, sorting and drag reorder, edit-mode removal, pull-to-refresh
 * updates with their notification, and what lands in the favourites file. Static state in
 * ManhuaDetailAC, FavoriteManager, HistoryManager and FavoriteFragment outlives each test, so
 * setUp clears it first. Saves reach the file on their own schedule, so file checks go through
 * settle.
 */
package com.brabevik.imanga;

import static com.brabevik.imanga.TestApp.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brabevik.download.FavoriteManager;
import com.brabevik.download.FileStorage;
import com.brabevik.download.HistoryManager;
import com.brabevik.download.SavedItem;
import com.brabevik.imanganew.R;
import com.github.amlcurran.showcaseview.ShowcaseView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Favourites: the grid in EntranceAC, filled from detail pages, against the local content server. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    /**
     * Base URL of the local server; every detail link and cover URL in these tests is built on it.
     */
    String base;

    @Before
    public void setUp() {
        base = TestApp.startServer().getBaseUrl();
        // The detail page sets currentManga when it has loaded, so nulling it here lets
        // favourite() wait for the page it just opened instead of a leftover.
        ManhuaDetailAC.currentManga = null;
        ManhuaDetailAC.favoriteItem = null;
        ManhuaDetailAC.readHistory = null;
        // Clears the in-memory lists so favourites and history from earlier tests don't show in
        // the grid.
        FavoriteManager.getItems().clear();
        HistoryManager.getHistories().clear();
        FavoriteFragment.isResumed = false;
    }

    @After
    public void tearDown() {
        FavoriteFragment.isResumed = false; // a grid left resumed would hold back other tests' notifications
    }

    /** Opens the manga's detail page and taps its favourite button, as the user does. */
    void favourite(String site, String mangaId, String name, String cover) {
        // Builds the Intent a list tap would send, e.g. site "mangahere" and id "m1" give base +
        // "/mangahere/m1/detail.gz" and cover base + "/img/cover_red.png".
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ManhuaDetailAC.class)
                .putExtra("mJLink", base + "/" + site + "/" + mangaId + "/detail.gz").putExtra("name", name)
                .putExtra("cover", base + "/img/" + cover + ".png").putExtra("websites", site);
        ActivityController<ManhuaDetailAC> c = Robolectric.buildActivity(ManhuaDetailAC.class, i).setup();
        // The favourite button only has something to store once the detail data is loaded.
        assertTrue(settle(() -> ManhuaDetailAC.currentManga != null && !ManhuaDetailAC.currentManga.isEmpty()));
        c.get().favoriteButton.performClick();
        c.get().finish();
        // Finishing and destroying the page lets the next call build a fresh detail activity.
        c.pause().stop().destroy();
    }

    static FavoriteFragment showGrid(EntranceAC ac) {
        // Shows the grid directly rather than through the drawer; idling commits the transaction
        // and binds the cards.
        FavoriteFragment f = new FavoriteFragment();
        ac.showFragment(f);
        shadowOf(Looper.getMainLooper()).idle();
        return f;
    }

    /** Opens the favourites from the left drawer's first row, as the user does, and lets the screen lay out. */
    static FavoriteFragment fromDrawer(EntranceAC ac) {
        ((NavigationDrawerFragment) ac.getSupportFragmentManager().findFragmentById(R.id.menu_frame)).drawerList.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return (FavoriteFragment) ac.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The n-th card as the window lays it out: it must be on screen with a size. */
    static View shown(FavoriteFragment f, int n) {
        // Relies on the window's own layout; a card not yet laid out has no view holder, and the
        // test fails here.
        View card = f.recyclerView.findViewHolderForAdapterPosition(n).itemView;
        // getGlobalVisibleRect returns true only when some part of the card is on screen, so a
        // card scrolled away or of zero size fails.
        assertTrue(card.getWidth() > 0 && card.getHeight() > 0 && card.getGlobalVisibleRect(new Rect()));
        return card;
    }

    /**
     * Returns the card's centre in window coordinates, which dispatchTouchEvent expects; a card at
     * (0, 200) sized 540 by 300 gives (270, 350).
     */
    static float[] centre(FavoriteFragment f, int n) {
        View card = shown(f, n);
        int[] at = new int[2];
        card.getLocationInWindow(at);
        return new float[]{at[0] + card.getWidth() / 2f, at[1] + card.getHeight() / 2f};
    }

    /** Taps the button of each tip shown over the screen, as the user does; a first start shows the grid's tip at least. */
    static void closeTips(EntranceAC ac) {
        // Tips are found as visible ShowcaseView children of the activity's content view.
        ViewGroup content = ac.findViewById(android.R.id.content);
        List<View> tips = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ShowcaseView && content.getChildAt(i).isShown()) tips.add(content.getChildAt(i));
        }
        // A first start must show at least one tip, or the flow under test has changed.
        assertFalse(tips.isEmpty());
        for (View tip : tips) {
            for (int i = 0; i < ((ViewGroup) tip).getChildCount(); i++) {
                // Clicks every Button inside the tip, which is how the user dismisses it.
                if (((ViewGroup) tip).getChildAt(i) instanceof Button) ((ViewGroup) tip).getChildAt(i).performClick();
            }
            // One second of looper time lets the tip's hide run before checking it is gone.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertFalse(tip.isShown());
        }
    }

    static void touch(EntranceAC ac, long down, int action, float x, float y) {
        // Every event of one gesture shares the same down time so the views treat DOWN, the MOVEs
        // and UP as one touch; the event time is taken now.
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        ac.dispatchTouchEvent(e);
        e.recycle();
        // Twenty milliseconds of looper time between events lets handlers that react to timing
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    static View card(FavoriteFragment f, int n) {
        RecyclerView rv = f.recyclerView;
        // Forces a 1080 by 4000 layout so the RecyclerView binds view holders for the first
        // positions even though the window has not laid it out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(n).itemView;
    }

    static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void favouritesFromDetailPagesShowInTheGridAndOpenTheirDetail() {
        EntranceAC ac = StartTest.launch();
        favourite("mangahere", "m1", "Iron Garden", "cover_red");
        favourite("mangahere", "m2", "Quiet Harbour", "cover_green");
        FavoriteFragment f = showGrid(ac);
        assertEquals(2, f.recyclerView.getAdapter().getItemCount());
        View first = card(f, 0);
        assertEquals("Iron Garden", text(first, R.id.favNameTextview));
        // The latest chapter comes from the detail data on the server, not from the intent that
        // opened the page.
        assertEquals("Ch 3", text(first, R.id.favLatestTextview));
        assertEquals("Quiet Harbour", text(card(f, 1), R.id.favNameTextview));
        // Tapping a card opens its detail page with the stored cover and latest chapter, asking it
        // to continue reading.
        first.performClick();
        Intent i = shadowOf(ac).getNextStartedActivity();
        assertEquals(ManhuaDetailAC.class.getName(), i.getComponent().getClassName());
        assertEquals(base + "/img/cover_red.png", i.getStringExtra("cover"));
        assertEquals("Ch 3", i.getStringExtra("latest"));
        assertTrue(i.getBooleanExtra("isContinueRead", false));
    }

    /** A favourite as the detail page's favourite button stores it. */
    static void add(String name, String site, String mangaId, String latest) {
        // Stores a favourite directly, as the detail button would, without loading a detail page;
        // the link points at the server's detail file for that site and id.
        String base = TestApp.startServer().getBaseUrl();
        FavoriteManager.add(new SavedItem(name, "A", base + "/img/cover_red.png", latest, base + "/" + site + "/" + mangaId + "/detail.gz",
                "4", "1", true, site));
    }

    static List<String> titles(List<SavedItem> items) {
        List<String> t = new ArrayList<>();
        for (SavedItem i : items) t.add(i.getTitle());
        return t;
    }

    @SuppressWarnings("unchecked")
    static List<String> stored() {
        // Reads the favourites file as saved; null when nothing was loaded, else the titles in
        // stored order.
        Object o = FileStorage.loadObject(FileStorage.getFavoritesPath(RuntimeEnvironment.getApplication()));
        return o == null ? null : titles((List<SavedItem>) o);
    }

    /** The options menu as the activity builds it for the shown fragment; picks the item titled so. */
    static void menu(EntranceAC ac, int title) {
        // Builds the options menu as the activity would: create, then prepare, so items that
        // depend on the shown fragment are set.
        MenuBuilder menu = new MenuBuilder(ac);
        ac.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        ac.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        for (MenuItem item : menu.getVisibleItems()) {
            MenuItem hit = item.getTitle().toString().equals(ac.getString(title)) ? item : null;
            // Looks one level into submenus when the top item itself does not match.
            for (int i = 0; hit == null && item.hasSubMenu() && i < item.getSubMenu().size(); i++) {
                if (item.getSubMenu().getItem(i).getTitle().toString().equals(ac.getString(title))) hit = item.getSubMenu().getItem(i);
            }
            if (hit != null) {
                // Selects the item through the activity, as a tap would, and lets the resulting
                // work run.
                ac.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, hit);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails when no visible item or submenu item has that title.
        throw new AssertionError("no menu item " + ac.getString(title));
    }

    @Test
    public void theSearchBoxFiltersTheGridByTitle() {
        add("Iron Garden", "mangahere", "m1", "Ch 3");
        add("Quiet Harbour", "mangahere", "m2", "Ch 3");
        EntranceAC ac = StartTest.launch();
        FavoriteFragment f = showGrid(ac);
        f.searchView.setSearchFocused(true);
        // "harb" finds "Quiet Harbour", so the filter matches part of a title regardless of case.
        f.searchView.setSearchText("harb");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, f.recyclerView.getAdapter().getItemCount());
        assertEquals("Quiet Harbour", text(card(f, 0), R.id.favNameTextview));
        // Clearing the text and focus must bring back both favourites.
        f.searchView.setSearchText("");
        f.searchView.clearSearchFocus();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, f.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void sortAndDragReorderTheGridAndTheOrderLastsAfterARestart() {
        add("Star Courier", "mangahere", "m3", "Ch 3");
        add("Iron Garden", "mangahere", "m1", "Ch 4"); // as new as the start's batch file, so none is stuck first
        add("Quiet Harbour", "mangahere", "m2", "Ch 3");
        // Uses the launcher Intent so the activity starts as from the home screen, which is when
        // the tips are shown.
        ActivityController<EntranceAC> c = Robolectric.buildActivity(EntranceAC.class, StartTest.launcher()).setup();
        // the start's notices come and go, and the first start's tips are closed, before the drag
        assertTrue(settle(() -> StartTest.shows(c.get(), R.string.creat_db_done)));
        FavoriteFragment f = fromDrawer(c.get());
        // Five seconds of looper time let the start's notices come and go.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        closeTips(c.get());
        // A-Z gives Iron Garden, Quiet Harbour, Star Courier.
        menu(c.get(), R.string.AZ);
        assertEquals("Iron Garden", text(shown(f, 0), R.id.favNameTextview));
        assertEquals("Star Courier", text(shown(f, 2), R.id.favNameTextview));
        // The custom order is the one that can be changed by dragging.
        menu(c.get(), R.string.custom);
        // a long press on the first card, then a drag onto the third
        // the drag manager asks for a frame on every frame while it drags; Robolectric would run them without end
        ShadowChoreographer.setPaused(true);
        float[] from = centre(f, 0), to = centre(f, 2);
        long down = SystemClock.uptimeMillis();
        touch(c.get(), down, MotionEvent.ACTION_DOWN, from[0], from[1]);
        // Holding still for a second turns the press into a long press, which starts the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 1; i <= 10; i++) {
            // Ten moves walk in a straight line from the first card's centre to the third's; at i
            // = 5 the finger is halfway.
            touch(c.get(), down, MotionEvent.ACTION_MOVE, from[0] + (to[0] - from[0]) * i / 10, from[1] + (to[1] - from[1]) * i / 10);
        }
        touch(c.get(), down, MotionEvent.ACTION_UP, to[0], to[1]);
        ShadowChoreographer.setPaused(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Dragging the first card onto the third turns Iron, Quiet, Star into Quiet, Star, Iron.
        assertEquals("Iron Garden", text(shown(f, 2), R.id.favNameTextview));
        // Destroying the activity is expected to save the order; settle waits for the file to show
        // it.
        c.pause().stop().destroy();
        List<String> order = List.of("Quiet Harbour", "Star Courier", "Iron Garden");
        assertTrue(settle(() -> order.equals(stored())));

        FavoriteManager.getItems().clear(); // restart: the list comes back from files/favComics.dat
        FavoriteFragment again = showGrid(StartTest.launch());
        assertEquals("Quiet Harbour", text(card(again, 0), R.id.favNameTextview));
        assertEquals("Iron Garden", text(card(again, 2), R.id.favNameTextview));
        // Fails if the favourites file was never written.
        assertTrue(new File(FileStorage.getFavoritesPath(RuntimeEnvironment.getApplication())).delete());
        FavoriteManager.getItems().clear(); // without the .dat, the JSON copy in cacheDir answers
        assertEquals(order, titles(FavoriteManager.getItems()));
    }

    @Test
    public void editModeRemovesOneAfterConfirmingThenRemoveAllEmptiesTheGrid() {
        add("Iron Garden", "mangahere", "m1", "Ch 3");
        add("Quiet Harbour", "mangahere", "m2", "Ch 3");
        EntranceAC ac = StartTest.launch();
        FavoriteFragment f = showGrid(ac);
        // A long press on a card's cover turns on edit mode.
        card(f, 0).findViewById(R.id.favCoverImageview).performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(f.editMode);
        // In edit mode a tap on Quiet Harbour asks for confirmation; the positive button removes
        // it.
        card(f, 1).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Iron Garden"), titles(FavoriteManager.getItems()));
        assertEquals(1, f.recyclerView.getAdapter().getItemCount());
        // The removal must reach the file as well as the list.
        assertTrue(settle(() -> List.of("Iron Garden").equals(stored())));

        // The first action mode item removes all favourites after its own confirmation.
        f.actionMode.getMenu().performIdentifierAction(f.actionMode.getMenu().getItem(0).getItemId(), 0);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, f.recyclerView.getAdapter().getItemCount());
        // An empty list, not null, proves the file was rewritten rather than left absent.
        assertTrue(settle(() -> List.of().equals(stored())));
        // Clearing memory makes the next read come from storage, which now holds nothing.
        FavoriteManager.getItems().clear();
        assertEquals(0, FavoriteManager.count());
    }

    @Test
    public void pullToRefreshMarksUpdatedFavouritesNewAndNotifiesWhileTheGridIsAway() throws Exception {
        // Built without the launcher Intent.
        ActivityController<EntranceAC> c = Robolectric.buildActivity(EntranceAC.class).setup();
        assertTrue(settle(() -> StartTest.shows(c.get(), R.string.creat_db_done)));
        add("Quiet Harbour", "mangahere", "m2", "Ch 3");
        add("Iron Garden", "mangahere", "m1", "Ch 3");
        add("Paper Moon", "mangademo", "m1", "Ch 3");
        FavoriteFragment f = showGrid(c.get());
        // The refresh listener is private inside SwipeRefreshLayout; reading it by reflection
        // calls exactly what a pull-down would.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(f.refreshLayout)).onRefresh();
        c.pause().stop(); // the screen goes away before the answers arrive
        // Updates arrive while the activity is stopped, so the marks land in FavoriteManager
        // rather than on a shown grid.
        assertTrue(settle(() -> FavoriteManager.find("Iron Garden", "mangahere").isUpdated()
                && FavoriteManager.find("Paper Moon", "mangademo").isUpdated()));
        assertEquals("Ch 4", FavoriteManager.find("Paper Moon", "mangademo").getLatestChapter());
        // Quiet Harbour's answer shows no change, so it stays unmarked.
        assertFalse(FavoriteManager.find("Quiet Harbour", "mangahere").isUpdated());
        NotificationManager nm = (NotificationManager) c.get().getSystemService(Context.NOTIFICATION_SERVICE);
        // The update notice is posted with id 101 while the grid is away; its text names the new
        // chapter.
        Notification n = shadowOf(nm).getNotification(101);
        assertTrue(shadowOf(n).getContentText().toString().contains(" Ch 4"));

        c.start().resume();
        // Iron Garden was added second yet now comes first, since updated favourites sort ahead;
        // Quiet Harbour falls to the end without the new icon.
        FavoriteFragment again = showGrid(c.get()); // updated ones first
        View first = card(again, 0);
        assertEquals("Iron Garden", text(first, R.id.favNameTextview));
        assertEquals("Ch 4", text(first, R.id.favLatestTextview));
        assertEquals(View.VISIBLE, first.findViewById(R.id.favHasNewIcon).getVisibility());
        assertEquals("Quiet Harbour", text(card(again, 2), R.id.favNameTextview));
        assertEquals(View.GONE, card(again, 2).findViewById(R.id.favHasNewIcon).getVisibility());
    }

    @Test
    public void favouritesWithoutLinkAreMatchedByTagAndAClearedListStaysEmptyBeforeItsSave() {
        // Without links, the two entries differ only in their tag, so both are kept.
        FavoriteManager.add(new SavedItem("Iron Garden", "A", null, "Ch 3", null, "4", "1", true, "mangahere"));
        FavoriteManager.add(new SavedItem("Iron Garden", "A", null, "Ch 3", null, "4", "1", true, "mangademo"));
        // Adding the same title and tag again, even at the front, leaves the count at 2 and the
        // order unchanged.
        FavoriteManager.addFirst(new SavedItem("Iron Garden", "A", null, "Ch 3", null, "4", "1", true, "mangahere"));
        assertEquals(List.of("mangahere", "mangademo"), List.of(FavoriteManager.getItems().get(0).getTag(), FavoriteManager.getItems().get(1).getTag()));
        assertEquals(2, FavoriteManager.count());
        // Waits for the two-item list to reach the file before the held save blocks further saves.
        assertTrue(settle(() -> stored() != null && stored().size() == 2));

        FavoriteManager.add(new DownloadsTest.HeldDownload()); // its save holds the queue
        // Clear must empty the list at once, even while an earlier save is still waiting.
        FavoriteManager.clear();
        try {
            assertEquals(0, FavoriteManager.count());
        } finally {
            // Releases the held save even if the assertion fails, so the queue does not stay
            // blocked for later tests.
            DownloadsTest.HeldDownload.release.countDown();
        }
    }
}
