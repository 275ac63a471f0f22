/*
 * Robolectric tests of the manga detail screen, its related-manga list and its bookmark list, run
 * against the local content server that TestApp starts. Links on that server point to .gz files.
 * setUp clears the static state the screens share: the detail activity's current manga and read
 * history, the download queue, the history and the favourites. Tests therefore start without each
 * other's data. Helpers open the activity and wait for its chapters, lay out the RecyclerView at a
 * fixed size to reach a row, and trigger options-menu actions by title. Several tests use gzip to
 * write made-up detail or page-list data straight into FileStorage's index cache.
 */
package com.brabevik.imanga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabevik.download.ChapterRef;
import com.brabevik.download.DownloadManager;
import com.brabevik.download.DownloadTask;
import com.brabevik.download.FavoriteManager;
import com.brabevik.download.FileStorage;
import com.brabevik.download.HistoryManager;
import com.brabevik.download.MangaDownload;
import com.brabevik.download.ReadingEntry;
import com.brabevik.greendao.Comic;
import com.brabevik.imanganew.R;
import com.brabevik.ireader.MangaReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPOutputStream;

/** Detail page (D1-D10), related mangas (R1) and bookmarks (B1), against the local content server. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    String base;
    String link;

    @Before
    public void setUp() {
        // Every link is built from the base URL the server reports, so the links match what it
        // serves.
        base = TestApp.startServer().getBaseUrl();
        link = base + "/mangahere/m1/detail.gz";
        ManhuaDetailAC.currentManga = null;
        ManhuaDetailAC.readHistory = null;
        // Downloads are stopped before the queue is cleared.
        DownloadManager.stopDownloads();
        DownloadManager.getDownloads().clear();
        HistoryManager.getHistories().clear();
        FavoriteManager.getItems().clear();
    }

    /** Idles the main looper, letting its clock run on for animations, until the condition holds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for at most 30 s of wall time. Each round moves the looper clock forward 50 ms and
        // sleeps 20 ms, so background threads can progress. The final assert makes a timeout fail
        // the test instead of returning quietly.
        for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    Intent detailIntent(String mJLink, String name) {
        // Every detail screen in these tests gets the same server cover and the mangahere site
        // key; only the link and the name change.
        return new Intent(RuntimeEnvironment.getApplication(), ManhuaDetailAC.class).putExtra("mJLink", mJLink)
                .putExtra("name", name).putExtra("cover", base + "/img/cover_red.png").putExtra("websites", "mangahere");
    }

    ManhuaDetailAC open(String mJLink, String name) throws Exception {
        ManhuaDetailAC ac = Robolectric.buildActivity(ManhuaDetailAC.class, detailIntent(mJLink, name)).setup().get();
        // Both the static current manga and the adapter data must be filled, so the chapter rows
        // have arrived.
        waitFor(() -> ManhuaDetailAC.currentManga != null && !ManhuaDetailAC.currentManga.isEmpty()
                && ac.adapter.getData().size() > 0);
        return ac;
    }

    /** The row of the n-th shown chapter (after the header outside edit mode). */
    static View row(ManhuaDetailAC ac, int n) {
        RecyclerView rv = ac.recyclerView;
        // Measuring and laying out at a fixed 1080 x 4000 binds view holders for the rows, so
        // findViewHolderForAdapterPosition can find them. Header rows shift adapter positions:
        // with one header, chapter 0 is at adapter position 1.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(n + ac.adapter.getHeaderLayoutCount()).itemView;
    }

    static String label(ManhuaDetailAC ac, int n) {
        return ((TextView) row(ac, n).findViewById(R.id.chBtn)).getText().toString();
    }

    static void menu(ManhuaDetailAC ac, int title) {
        // The menu item carries only a title, so the activity's selection handler is reached by
        // title. Idling then runs whatever the action posted.
        ac.onOptionsItemSelected(new RoboMenuItem(RuntimeEnvironment.getApplication()).setTitle(ac.getString(title)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    ReadingEntry history() {
        return new ReadingEntry("Iron Garden", "A. Writer", "", "Ch 3", link, "", "", true, "mangahere", "Ch 3", 0, 0, 0);
    }

    static byte[] gzip(String s) throws Exception {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        // try-with-resources closes the gzip stream, which writes its trailer before the bytes are
        // taken.
        try (GZIPOutputStream g = new GZIPOutputStream(bo)) {
            g.write(s.getBytes("UTF-8"));
        }
        return bo.toByteArray();
    }

    @Test
    public void opensDetailFromServerCachesItAndSortsChapters() throws Exception {
        ManhuaDetailAC ac = open(link, "Iron Garden");
        assertEquals("A. Writer", ac.authorText.getText().toString());
        assertEquals(3, ac.adapter.getData().size());
        // The default order lists the newest chapter, Ch 3, first; asc_order turns it to Ch 1
        // first.
        assertEquals("Ch 3", label(ac, 0));
        assertNotNull(FileStorage.readIndexText(ac, link));
        menu(ac, R.string.asc_order);
        assertEquals("Ch 1", label(ac, 0));
        ac.findViewById(R.id.ListOrGridBtn).performClick();
        // The list/grid toggle stores its choice in the default shared preferences under
        // chIsInList.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(ac).getBoolean("chIsInList", false));
    }

    @Test
    public void chapterTapAndContinueReadingOpenTheReader() throws Exception {
        ManhuaDetailAC ac = open(link, "Iron Garden");
        // In the default order, row 1 is Ch 2. The intent shows it as index 1 of 3, along with its
        // chapter link and the manga's link and site.
        row(ac, 1).performClick();
        Intent i = shadowOf(ac).getNextStartedActivity();
        assertEquals(MangaReader.class.getName(), i.getComponent().getClassName());
        assertEquals(base + "/mangahere/m1/c2.gz", i.getStringExtra("chJsonUrl"));
        assertEquals("Ch 2", i.getStringExtra("chName"));
        assertEquals(1, i.getIntExtra("chIndex", -1));
        assertEquals(3, i.getIntExtra("chCount", -1));
        assertEquals(link, i.getStringExtra("mJLink"));
        assertEquals("mangahere", i.getStringExtra("websites"));

        ReadingEntry h = history();
        h.setCurrentChapter("Ch 1");
        h.setPageCount(4);
        // Setting the static history directly makes continue reading open its current chapter, Ch
        // 1, at page 4.
        ManhuaDetailAC.readHistory = h;
        ac.continueButton.performClick();
        i = shadowOf(ac).getNextStartedActivity();
        assertEquals(base + "/mangahere/m1/c1.gz", i.getStringExtra("chJsonUrl"));
        assertEquals(4, i.getIntExtra("pageId", -1));
    }

    @Test
    public void favouriteButtonToggles() throws Exception {
        ManhuaDetailAC ac = open(link, "Iron Garden");
        ac.favoriteButton.performClick();
        assertEquals(ac.getString(R.string.favorited), ac.favoriteButton.getText().toString());
        assertNotNull(FavoriteManager.find("Iron Garden", "mangahere"));
        ac.favoriteButton.performClick();
        assertEquals(ac.getString(R.string.favorite), ac.favoriteButton.getText().toString());
        // an emptied list reads the stored one again until the background save of the empty list ran, so the test
        // looks only after that save, as a find before it would take the item back from storage
        waitFor(() -> AccountTest.empty(FileStorage.getFavoritesPath(ac)));
        assertNull(FavoriteManager.find("Iron Garden", "mangahere"));
    }

    @Test
    public void rangeSelectQueuesThreeChapters() throws Exception {
        ManhuaDetailAC ac = open(base + "/mangahere/m3/detail.gz", "Star Courier");
        // idownload switches the list to edit mode, where a tap selects a row. Rows 0 and 2
        // followed by range_select select the three chapters from the first to the last selected.
        menu(ac, R.string.idownload);
        row(ac, 0).performClick();
        row(ac, 2).performClick();
        menu(ac, R.string.range_select);
        ac.beginDownloadButton.performClick();
        // the chapters join the queued manga one by one on another thread
        waitFor(() -> DownloadManager.findDownload("Star Courier", "mangahere") != null
                && DownloadManager.findDownload("Star Courier", "mangahere").getTasks().size() == 3);
        MangaDownload md = DownloadManager.findDownload("Star Courier", "mangahere");
        assertEquals(4, md.getTasks().get(1).getTotalPages());
        // Starting the download empties the selection.
        assertTrue(ac.selectedPositions.isEmpty());
    }

    @Test
    public void failedPageListDropsOnlyThatChapterAndEndsTheBatch() throws Exception {
        String fake = base + "/none/detail.gz";
        // A made-up detail is cached for a link under /none/, which the server does not serve (the
        // offline test below relies on this). Its chapter Bad points to a missing page list and
        // Good to a real one, so only Good may be queued.
        FileStorage.writeIndexBytes(RuntimeEnvironment.getApplication(), fake, gzip("{\"author\":\"X\",\"intro\":\"i\",\"chs\":["
                + "{\"cName\":\"Bad\",\"cJLink\":\"" + base + "/none/c9.gz\"},"
                + "{\"cName\":\"Good\",\"cJLink\":\"" + base + "/mangahere/m1/c1.gz\"}]}"));
        ManhuaDetailAC ac = Robolectric.buildActivity(ManhuaDetailAC.class, detailIntent(fake, "Fake")).setup().get();
        // Waits for the loading bar to go away and both cached chapters to be shown.
        waitFor(() -> ac.loadingBar.getVisibility() == View.GONE && ac.adapter.getData().size() == 2);
        menu(ac, R.string.idownload);
        ac.selectAllButton.performClick();
        ac.beginDownloadButton.performClick();
        waitFor(() -> DownloadManager.findDownload("Fake", "mangahere") != null);
        MangaDownload md = DownloadManager.findDownload("Fake", "mangahere");
        assertEquals(1, md.getTasks().size());
        assertEquals("Good", md.getTasks().get(0).getKey());
    }

    @Test
    public void deleteButtonRemovesDownloadedImages() throws Exception {
        String chLink = base + "/mangahere/m1/c3.gz";
        // The chapter's page list is cached with a single page, so the detail screen can locate
        // that page's image file.
        FileStorage.writeIndexBytes(RuntimeEnvironment.getApplication(), chLink,
                gzip("[{\"pRef\":\"\",\"pUrl\":\"" + base + "/img/page_red.png\"}]"));
        MangaDownload md = new MangaDownload("Iron Garden", "A. Writer", "", "Ch 3", link, "", "", true, "mangahere");
        md.getTasks().add(new DownloadTask("Ch 3", chLink, 1, 2));
        DownloadManager.getDownloads().add(md);
        File img = new File(FileStorage.getComicFilePath("mangahere", "Iron Garden",
                FileStorage.getImageFileName("Ch 3", "0"), RuntimeEnvironment.getApplication()));
        img.getParentFile().mkdirs();
        // An empty file is enough: its existence marks chapter 0 as downloaded, and
        // downloadedPositions holds position 0 once the screen opens.
        assertTrue(img.createNewFile());
        ManhuaDetailAC ac = open(link, "Iron Garden");
        assertTrue(ac.downloadedPositions.contains(0));
        menu(ac, R.string.idownload);
        row(ac, 0).performClick();
        ac.deleteButton.performClick();
        // Deletion runs in the background. The test ends once the image, the queued task and the
        // downloaded mark are all gone.
        waitFor(() -> !img.exists() && md.getTasks().isEmpty() && ac.downloadedPositions.isEmpty());
    }

    @Test
    public void markChaptersReadAndUnread() throws Exception {
        ReadingEntry h = history();
        // A stored history for this manga gives the screen a readHistory, which is where marking
        // read and unread is recorded.
        HistoryManager.addOrUpdate(h);
        ManhuaDetailAC ac = open(link, "Iron Garden");
        menu(ac, R.string.idownload);
        row(ac, 1).performClick();
        menu(ac, R.string.mark_as_read);
        assertTrue(ManhuaDetailAC.readHistory.isRead("Ch 2"));
        menu(ac, R.string.mark_as_unread);
        assertFalse(ManhuaDetailAC.readHistory.isRead("Ch 2"));
    }

    @Test
    public void licensedTitleShowsTheNoticeInsteadOfChapters() throws Exception {
        // Stores DE as the country code and caches, at the site's licensed link, a list naming
        // this title for DE. The detail then shows the notice with no chapters.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("countryCode", "DE").commit();
        FileStorage.writeIndexBytes(RuntimeEnvironment.getApplication(), SharedApplication.getSiteConfig().getLicensedLink(),
                gzip("[{\"country\":\"DE\",\"mangas\":[\"Quiet Harbour\"]}]"));
        ManhuaDetailAC ac = Robolectric.buildActivity(ManhuaDetailAC.class,
                detailIntent(base + "/mangahere/m2/detail.gz", "Quiet Harbour")).setup().get();
        waitFor(() -> ManhuaDetailAC.currentManga != null && !ManhuaDetailAC.currentManga.isEmpty());
        assertEquals(View.VISIBLE, ac.licensedText.getVisibility());
        assertEquals(0, ac.adapter.getData().size());
        // Tapping the cover shows the chapters anyway, all 3 of them.
        ac.coverImage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ac.adapter.getData().size());
    }

    @Test
    public void shareOpensAChooserAndReportAMail() throws Exception {
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        // A fake share target is registered for plain-text SEND, so the package manager has a
        // target to resolve.
        ri.activityInfo.packageName = "com.example.chat";
        ri.activityInfo.name = "com.example.chat.Share";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), ri);
        ManhuaDetailAC ac = open(link, "Iron Garden");
        ShareMenuItemListener l = new ShareMenuItemListener(new PopupMenuClickListener(ac, null));
        l.onMenuItemClick(new RoboMenuItem(R.id.shareManga));
        Intent i = shadowOf(ac).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, i.getAction());
        // The chooser wraps the SEND intent, and the text of that intent contains the title.
        assertTrue(((Intent) i.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("Iron Garden"));
        l.onMenuItemClick(new RoboMenuItem(R.id.reportManga));
        // Report is only checked for starting some activity.
        assertNotNull(shadowOf(ac).getNextStartedActivity());
    }

    @Test
    public void offlineWithoutCacheStopsSpinningAndSaysSo() throws Exception {
        ManhuaDetailAC ac = Robolectric.buildActivity(ManhuaDetailAC.class,
                detailIntent(base + "/none/nothing.gz", "Nothing")).setup().get();
        waitFor(() -> ac.loadingBar.getVisibility() == View.GONE);
        assertEquals(ac.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void relatedListsSameAuthorTitlesAndOpensTheirDetail() throws Exception {
        // Loads both sites' catalogues into the comic database, switching site and waiting each
        // time, then goes back to mangahere. The related list can then find the same author on the
        // other site.
        StartTest.launch();
        waitFor(() -> "mangahere".equals(SharedApplication.getCurrentWebsite()) && SharedApplication.getComicDao().count() > 0);
        SharedApplication.getInstance().switchWebsite("mangademo");
        waitFor(() -> "mangademo".equals(SharedApplication.getCurrentWebsite()) && SharedApplication.getComicDao().count() > 0);
        SharedApplication.getInstance().switchWebsite("mangahere");
        waitFor(() -> "mangahere".equals(SharedApplication.getCurrentWebsite()));
        open(link, "Iron Garden");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), RelatedMangasAC.class)
                .putExtra("name", "Iron Garden").putExtra("website", "mangahere").putExtra("author", "A. Writer");
        RelatedMangasAC ra = Robolectric.buildActivity(RelatedMangasAC.class, in).setup().get();
        boolean otherSite = false;
        for (Comic c : ra.results) {
            // The test passes if at least one result comes from mangademo with the same author.
            otherSite |= "mangademo".equals(c.website) && "A. Writer".equals(c.getAuthor());
        }
        assertTrue(otherSite);
        ra.listView.performItemClick(null, 0, 0);
        Intent i = shadowOf(ra).getNextStartedActivity();
        assertEquals(ManhuaDetailAC.class.getName(), i.getComponent().getClassName());
        // Tapping the first result opens its detail screen with that result's own link.
        assertEquals(ra.results.get(0).getMJLink(), i.getStringExtra("mJLink"));
    }

    @Test
    public void bookmarksOpenAtTheirPageOnATapDeleteAndCloseWithASwipeToTheRight() throws Exception {
        open(link, "Iron Garden");
        ReadingEntry h = history();
        h.addChapter("Ch 2", 5, 1);
        ManhuaDetailAC.readHistory = HistoryManager.addOrUpdate(h);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ManhuaBMark.class).putExtra("websites", "mangahere")
                .putExtra("name", "Iron Garden").putExtra("mJLink", link);
        ManhuaBMark bm = Robolectric.buildActivity(ManhuaBMark.class, in).setup().get();
        View r = bm.adapter.getView(0, null, bm.listView);
        assertEquals("Ch 2", ((TextView) r.findViewById(R.id.bookmarkChNameTV)).getText().toString());
        TextView mark = r.findViewById(R.id.bookmarkIndicator);
        // The indicator is a single character from the Unicode Private Use Area, U+E000 to U+F8FF.
        assertTrue(mark.getText().toString().matches("[\\ue000-\\uf8ff]"));
        assertEquals(View.VISIBLE, mark.getVisibility());
        bm.listView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        bm.listView.layout(0, 0, 1080, 1500);
        // A tap at x 500: down at time 0 and up at time 50 on the same spot.
        touch(bm.listView, MotionEvent.ACTION_DOWN, 0, 500);
        touch(bm.listView, MotionEvent.ACTION_UP, 50, 500);
        // Advances the clock 500 ms so the click the list handles after the tap can run and start
        // the reader at the bookmark's page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent i = shadowOf(bm).getNextStartedActivity();
        assertEquals(base + "/mangahere/m1/c2.gz", i.getStringExtra("chJsonUrl"));
        assertEquals(5, i.getIntExtra("pageId", -1));
        bm.onOptionsItemSelected(new RoboMenuItem(RuntimeEnvironment.getApplication()).setTitle(bm.getString(R.string.edit)));
        // Rebinding row 0 into the same view applies edit mode: the indicator is hidden and the
        // checkbox shown.
        bm.adapter.getView(0, r, bm.listView);
        assertEquals(View.INVISIBLE, mark.getVisibility());
        assertEquals(View.VISIBLE, r.findViewById(R.id.bookmarkCheckbox).getVisibility());
        BookmarkActionCallback cb = new BookmarkActionCallback(bm);
        // Select all, then delete through the action-mode callback, removes every bookmark of the
        // entry in the background.
        cb.onActionItemClicked(bm.actionMode, new RoboMenuItem(RuntimeEnvironment.getApplication()).setTitle(bm.getString(R.string.iselect_all)));
        cb.onActionItemClicked(bm.actionMode, new RoboMenuItem(RuntimeEnvironment.getApplication()).setTitle(bm.getString(R.string.delete)));
        waitFor(() -> HistoryManager.find("Iron Garden", "mangahere").getChapters().isEmpty());
        // A swipe to the right: x goes from 100 to 700 over 40 ms at a fixed y. It must close the
        // bookmark screen.
        touch(bm.listView, MotionEvent.ACTION_DOWN, 1000, 100);
        touch(bm.listView, MotionEvent.ACTION_MOVE, 1020, 400);
        touch(bm.listView, MotionEvent.ACTION_UP, 1040, 700);
        assertTrue(bm.isFinishing());
    }

    static void touch(View v, int action, long time, float x) {
        // Every event uses down time 0, so the events of one gesture share it. y is always 30; the
        // time argument is the event time, and x is the only coordinate that varies.
        MotionEvent e = MotionEvent.obtain(0, time, action, x, 30, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }
}
