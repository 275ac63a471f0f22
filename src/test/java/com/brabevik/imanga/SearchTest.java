/*
 * Robolectric tests of SearchAc over two site catalogues. setUp starts EntranceAC and waits until
 * mangahere is current with its catalogue, tag data and keywords file present. It then switches to
 * mangademo until that catalogue has rows and switches back, so every test starts with both
 * catalogues filled and mangahere current. Each test opens the search screen through the entrance
 * menu and drives it: submitted queries, suggestions, history tags, the keyword cloud, the filter
 * dialog and a site-switch broadcast. Results are compared as "name@website" strings, and waitFor
 * runs the main looper while background work finishes.
 */
package com.brabevik.imanga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brabevik.download.FileStorage;
import com.brabevik.greendao.Comic;
import com.brabevik.greendao.DaoMaster;
import com.brabevik.greendao.UpgradeHelper;
import com.brabevik.imanganew.R;

import me.gujun.android.taggroup.TagGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Search over the catalogues of the two English sites of the local server. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * The five titles that the keyword cloud may show; every label on the cloud must be one of
     * them.
     */
    static final List<String> ENGLISH_TITLES = Arrays.asList("Iron Garden", "Quiet Harbour", "Star Courier", "Paper Moon", "River Blade");
    /**
     * The entrance activity built in setUp; openSearch clicks its search menu item to get the
     * intent for SearchAc.
     */
    EntranceAC main;

    /**
     * Polls for up to 60 s. Each round advances the main looper's clock by 50 ms so posted and
     * delayed work runs, then sleeps 20 ms of real time so background threads can progress. The
     * final assert fails the test when the deadline passed with the condition still false.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Counts Comic rows in the database file "<site>-db" through a fresh DaoMaster, so it works
     * for a site that is not the current one.
     */
    static long count(String site) {
        return new DaoMaster(new UpgradeHelper(SharedApplication.appContext, site + "-db", null).getWritableDatabase())
                .newSession().getComicDao().count();
    }

    /** From the start, with the catalogues of mangahere (current) and mangademo imported by the app. */
    @Before
    public void setUp() throws Exception {
        // setup() takes the activity through create, start and resume before the waits below.
        main = Robolectric.buildActivity(EntranceAC.class).setup().get();
        // All four must hold: mangahere is current, its catalogue has rows, the tag data is
        // loaded, and the keywords file can be read back from storage.
        waitFor(() -> "mangahere".equals(SharedApplication.getCurrentWebsite()) && count("mangahere") > 0
                && SharedApplication.tagData != null
                && FileStorage.readIndexText(main, SharedApplication.getSiteConfig().getKeywordsLink()) != null);
        // Switching to mangademo starts the import of its catalogue; the switch back leaves
        // mangahere current for the tests.
        SharedApplication.getInstance().switchWebsite("mangademo");
        waitFor(() -> count("mangademo") > 0);
        SharedApplication.getInstance().switchWebsite("mangahere");
        waitFor(() -> "mangahere".equals(SharedApplication.getCurrentWebsite()));
    }

    /**
     * Clicks the search item on the entrance screen, builds SearchAc from the intent that click
     * started, and waits until its search view exists.
     */
    ActivityController<SearchAc> openSearch() throws InterruptedException {
        shadowOf(main).clickMenuItem(EntranceAC.MENU_SEARCH);
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<SearchAc> c = Robolectric.buildActivity(SearchAc.class, intent).setup();
        waitFor(() -> c.get().searchView != null);
        return c;
    }

    static List<String> names(List<Comic> comics) {
        List<String> names = new ArrayList<String>();
        for (Comic c : comics) names.add(c.getName() + "@" + c.website);
        return names;
    }

    /**
     * Reads the text of each child of the tag group in child order.
     */
    static List<String> tags(TagGroup group) {
        List<String> tags = new ArrayList<String>();
        for (int i = 0; i < group.getChildCount(); i++) tags.add(((TextView) group.getChildAt(i)).getText().toString());
        return tags;
    }

    /** The open connections to a site's catalogue. */
    static long openDatabases(String site) throws Exception {
        // getActiveDatabases is a non-public static method of SQLiteDatabase, so it is reached by
        // reflection and invoked with a null target. Only open connections whose path ends in
        // "<site>-db" are counted.
        java.lang.reflect.Method active = SQLiteDatabase.class.getDeclaredMethod("getActiveDatabases");
        active.setAccessible(true);
        return ((List<?>) active.invoke(null)).stream()
                .filter(db -> ((SQLiteDatabase) db).isOpen() && ((SQLiteDatabase) db).getPath().endsWith(site + "-db")).count();
    }

    @Test
    public void searchFindsNamesAndAuthorsInBothSitesBestMatchFirstAndOpensTheDetail() throws Exception {
        SearchAc sa = openSearch().get();
        // Baseline number of open mangademo connections, compared against after all searches at
        // the end of the test.
        long open = openDatabases("mangademo");
        // Passing true submits the query, so the search runs and fills results.
        sa.searchView.setQuery("ri", true);
        // "River Blade" starts with it; "A. Writer" (author) holds it at 4; "Star Courier" at 9
        assertEquals(Arrays.asList("River Blade@mangademo", "Iron Garden@mangahere", "Iron Garden@mangademo",
                "Star Courier@mangahere"), names(sa.results));
        // Five rows: one count header plus the four results.
        assertEquals(5, sa.resultList.getAdapter().getCount());
        // the rows after the count header are the results in order
        assertNull(sa.resultList.getItemAtPosition(0));
        // Result i sits at list position i + 1: result 0 at 1, result 3 at 4.
        assertEquals(sa.results.get(0), sa.resultList.getItemAtPosition(1));
        assertEquals(sa.results.get(3), sa.resultList.getItemAtPosition(4));
        assertEquals(View.VISIBLE, sa.resultList.getVisibility());

        // This query matches a single title.
        sa.searchView.setQuery("Penman", true);
        assertEquals(Arrays.asList("Quiet Harbour@mangahere"), names(sa.results));
        // An empty query leaves the previous results unchanged.
        sa.search("");
        assertEquals(Arrays.asList("Quiet Harbour@mangahere"), names(sa.results));

        // Position 1 is the first result row, just after the header.
        sa.resultList.performItemClick(null, 1, 0);
        Intent detail = shadowOf(sa).getNextStartedActivity();
        assertEquals(ManhuaDetailAC.class.getName(), detail.getComponent().getClassName());
        assertEquals("Quiet Harbour", detail.getStringExtra("name"));
        assertEquals("mangahere", detail.getStringExtra("websites"));
        // The detail link points into the site's directory on the server.
        assertTrue(detail.getStringExtra("mJLink").endsWith("/mangahere/m2/detail.gz"));

        // the status words pick the titles by their isOn (ongoing) mark, not by text; each catalogue's
        // nameless version row is not ongoing either
        sa.searchView.setQuery(sa.getString(R.string.status_complete), true);
        // Compared as sets, so only membership is checked, not order.
        assertEquals(new HashSet<>(Arrays.asList("Quiet Harbour@mangahere", "Paper Moon@mangademo", "@mangahere", "@mangademo")),
                new HashSet<>(names(sa.results)));
        sa.searchView.setQuery(sa.getString(R.string.status_ongoing), true);
        assertEquals(new HashSet<>(Arrays.asList("Iron Garden@mangahere", "Star Courier@mangahere", "River Blade@mangademo",
                "Iron Garden@mangademo")), new HashSet<>(names(sa.results)));
        assertTrue(openDatabases("mangademo") <= open); // each search closed the other site's catalogue again
    }

    /**
     * Passing false to setQuery only refreshes the suggestions; submitting "Star" stores it in the
     * search history.
     */
    @Test
    public void typingSuggestsTheCurrentSitesMatchesWithHistoryFirst() throws Exception {
        SearchAc sa = openSearch().get();
        sa.searchView.setQuery("ta", false); // no history yet: the site's matches alone
        Cursor first = sa.searchView.getSuggestionsAdapter().getCursor();
        List<String> rows = new ArrayList<String>();
        while (first.moveToNext()) rows.add(first.getString(first.getColumnIndex("NAME")));
        assertEquals(Arrays.asList("Star Courier"), rows);
        // Submitting records "Star" in the history, which then leads the next suggestions for
        // "ta".
        sa.searchView.setQuery("Star", true);
        sa.searchView.setQuery("ta", false);
        assertTrue(first.isClosed()); // each new text closes the last text's suggestions
        Cursor c = sa.searchView.getSuggestionsAdapter().getCursor();
        rows = new ArrayList<String>();
        while (c.moveToNext()) rows.add(c.getString(c.getColumnIndex("NAME")));
        // The history entry comes before the site's own match.
        assertEquals(Arrays.asList("Star", "Star Courier"), rows);
    }

    @Test
    public void theSortsTakeANullKeywordAndAMissingAuthor() {
        // Two rows in a plain cursor, given in the opposite order to alphabetical.
        MatrixCursor rows = new MatrixCursor(new String[]{"NAME", "AUTHOR"});
        rows.addRow(new Object[]{"Star Courier", "C. Inker"});
        rows.addRow(new Object[]{"Iron Garden", "A. Writer"});
        // SortedCursor takes the source cursor, the name and author column names, and the keyword.
        SortedCursor sorted = new SortedCursor(rows, "NAME", "AUTHOR", null); // a null keyword keeps the order
        // With no keyword, the first row is still the first row added.
        assertTrue(sorted.moveToFirst());
        assertEquals("Star Courier", sorted.getString(0));

        List<Comic> comics = new ArrayList<Comic>(Arrays.asList(
                new Comic(null, "Iron Garden Two", null, "", "", "", "", 0, true),
                new Comic(null, "Iron Garden", null, "", "", "", "", 0, true)));
        // A null keyword must not throw.
        SearchAc.sortResults(comics, null);
        // Both names start with "iron"; the assertion expects the shorter "Iron Garden" first.
        SearchAc.sortResults(comics, "iron");
        assertEquals(Arrays.asList("Iron Garden@null", "Iron Garden Two@null"), names(comics));
    }

    @Test
    public void historyIsKeptOverARestartTappedAndCleared() throws Exception {
        ActivityController<SearchAc> c = openSearch();
        // The submitted query becomes the single history tag.
        c.get().searchView.setQuery("Paper", true);
        assertEquals(Arrays.asList("Paper"), tags(c.get().historyTagGroup));
        // Finishing and destroying this screen makes the next openSearch build a new activity that
        // has to read the history back from preferences.
        c.get().finish();
        c.pause().stop().destroy();

        SearchAc sa = openSearch().get();
        TagGroup group = sa.historyTagGroup;
        assertEquals(Arrays.asList("Paper"), tags(group));
        // Tapping a history tag searches its text again.
        group.getChildAt(0).performClick();
        assertEquals(Arrays.asList("Paper Moon@mangademo"), names(sa.results));
        sa.findViewById(R.id.clear_his_btn).performClick();
        assertEquals(0, group.getChildCount());
        // Clearing leaves an empty set stored under "searchHisSet" rather than no entry; with no
        // entry, the null default would throw here.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(sa).getStringSet("searchHisSet", null).isEmpty());
    }

    @Test
    public void theCloudShowsTitlesOfTheKeywordsFileSearchesOnATapAndReshuffles() throws Exception {
        SearchAc sa = openSearch().get();
        // Lets the cloud's posted work run so its labels are laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < sa.keywordsFlow.getChildCount(); i++) {
            labels.add(((TextView) sa.keywordsFlow.getChildAt(i)).getText().toString());
        }
        assertEquals(5, labels.size());
        assertTrue(ENGLISH_TITLES.containsAll(labels));

        sa.keywordsFlow.performClick(); // the background reshuffles
        assertEquals(5, sa.keywordsFlow.getChildCount());
        TextView label = (TextView) sa.keywordsFlow.getChildAt(0);
        // Tapping a label searches its text; the title may come from either catalogue.
        label.performClick();
        assertTrue(names(sa.results).contains(label.getText() + "@mangahere")
                || names(sa.results).contains(label.getText() + "@mangademo"));
    }

    @Test
    public void theFilterKeepsTheTaggedTitlesOfTheSiteByRank() throws Exception {
        SearchAc sa = openSearch().get();
        // A stand-alone menu item with id 0 that carries only the filter title, passed straight to
        // onOptionsItemSelected.
        RoboMenuItem filter = new RoboMenuItem(0);
        filter.setTitle(sa.getString(R.string.filter));
        sa.onOptionsItemSelected(filter);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        TagGroup tagGroup = (TagGroup) dialog.getCustomView().findViewById(R.id.filtertags);
        View action = null;
        for (int i = 0; i < tagGroup.getChildCount(); i++) {
            // contentEquals compares the CharSequence text without converting it to a String
            // first.
            if ("Action".contentEquals(((TextView) tagGroup.getChildAt(i)).getText())) action = tagGroup.getChildAt(i);
        }
        assertNotNull(action);
        action.performClick(); // "+ Action": keep titles with this genre
        // The positive button applies the chosen tag; the results then hold only the current
        // site's tagged titles, in the asserted order.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(Arrays.asList("Star Courier@mangahere", "Iron Garden@mangahere"), names(sa.results));
    }

    @Test
    public void aSourceSwitchReloadsTheScreenForTheNewSite() throws Exception {
        ActivityController<SearchAc> c = openSearch();
        SearchAc old = c.get();
        // The site label before the switch, to check later that the destroyed screen kept it.
        String shown = old.websiteTextView.getText().toString();
        c.recreate(); // as on a rotation: the old screen is destroyed without finishing
        SearchAc sa = c.get();
        // The sync send delivers the broadcast to registered receivers before the call returns.
        LocalBroadcastManager.getInstance(sa).sendBroadcastSync(
                new Intent("willSwitchWebsite").putExtra("switchToWebsiteName", "mangademo"));
        assertEquals(shown, old.websiteTextView.getText().toString()); // the destroyed screen no longer listens
        // the count of the new site's catalogue (a catalogue update may still be running, so only its form)
        assertTrue(sa.websiteTextView.getText().toString().matches("mangademo: [1-9][0-9]*"));
        assertTrue(count("mangademo") > 0);
        // The cloud is refilled with five labels for the new site.
        assertEquals(5, sa.keywordsFlow.getChildCount());
    }
}
