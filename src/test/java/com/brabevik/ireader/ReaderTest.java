/*
 * Opens the reader on chapters of the first manga served by the local content server and pages
 * through them as a user would, by taps, keys, the seek bar, menus and the settings panel,
 * checking the "n / total" page label and the action bar title. Static helpers shared with
 * ReaderControlsTest do the plumbing: settle() runs the main looper until a condition holds,
 * detail() fetches the manga detail into ManhuaDetailAC.currentManga before any reader opens, and
 * chapter() builds the intent the detail page would send. Other tests cover downloaded and
 * local-folder chapters, split pages, scroll mode and restores, resetting the reader's static
 * flags afterwards.
 */
package com.brabevik.ireader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import org.robolectric.RuntimeEnvironment;

import com.brabevik.data.MangaInfo;
import com.brabevik.download.FileStorage;
import com.brabevik.download.HistoryManager;
import com.brabevik.download.ReadingEntry;
import com.brabevik.imanga.ManhuaDetailAC;
import com.brabevik.imanga.SharedApplication;
import com.brabevik.imanganew.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The reader: a chapter of the local content server's first manga, paged through as the user does. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    /** Runs the main looper, its clock included, until the condition holds (page images load on other threads). */
    static boolean settle(BooleanSupplier done) {
        // The deadline is wall-clock time, since looper time is simulated and moves only when
        // idled.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Advancing the looper's clock by 100 ms runs delayed posts as well as pending ones,
            // so animations and timeouts progress between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                // A short real sleep gives worker threads, such as image loaders and file writers,
                // time to finish.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failure, which the callers' assertTrue turns
                // into a failed test.
                return false;
            }
        }
    }

    static String base() {
        // The server root is the entrance URL with its entry path cut off; the manga, chapter and
        // image paths are built on it.
        return SharedApplication.currentEntranceUrl.replace("/entry/AppEntrance_play7_1.gz", "");
    }

    /** The intent the detail page builds for chapter index i (0 = newest, "Ch 3") of mangahere's first manga. */
    static Intent chapter(int i) {
        // Maps index to file and name as 3 minus the index: i = 2 gives c1.gz and "Ch 1", i = 0
        // gives c3.gz and "Ch 3". pageId 0 opens the first page, and chCount 3 matches the manga's
        // three chapters.
        String mangaUrl = base() + "/mangahere/m1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MangaReader.class);
        intent.putExtra("chJsonUrl", mangaUrl + "/c" + (3 - i) + ".gz");
        intent.putExtra("chName", "Ch " + (3 - i));
        intent.putExtra("pageId", 0);
        intent.putExtra("chIndex", i);
        intent.putExtra("chCount", 3);
        intent.putExtra("websites", "mangahere");
        intent.putExtra("name", "Iron Garden");
        intent.putExtra("cover", base() + "/img/cover_red.png");
        intent.putExtra("mJLink", mangaUrl + "/detail.gz");
        return intent;
    }

    ActivityController<MangaReader> controller;

    @Before
    public void configAndDetail() {
        detail();
    }

    /** The manga's detail, as the detail page holds it when it opens the reader. */
    static void detail() {
        // a device with its external storage mounted (TestApp gives its folders room)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // Cleared first, so the wait below can only end on this fetch and not on a detail left by
        // an earlier test.
        ManhuaDetailAC.currentManga = null;
        com.brabevik.c.HttpClient.requestAsync(base() + "/mangahere/m1/detail.gz", new com.loopj.android.http.AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int status, cz.msebera.android.httpclient.Header[] headers, byte[] body) {
                // The response body is gzipped JSON, unpacked to a string and parsed into the
                // detail object the reader looks up.
                ManhuaDetailAC.currentManga = new MangaInfo(com.brabevik.c.AdRemoval.gunzipToString(body));
            }

            @Override
            public void onFailure(int status, cz.msebera.android.httpclient.Header[] headers, byte[] body, Throwable e) {
            }
        });
        // A failed request leaves the field null, so the wait times out and the assertion fails.
        assertTrue(settle(() -> ManhuaDetailAC.currentManga != null));
        // Dropping any read history makes each test start with no bookmarks or last position.
        ManhuaDetailAC.readHistory = null;
    }

    @After
    public void close() {
        // These flags are static and set by the reader itself, so a test that reads locally, right
        // to left or two pages at a time would otherwise leak into the next.
        MangaReader.isLocal = false;
        MangaReader.isToLeft = false;
        MangaReader.twoPageMode = false;
    }

    MangaReader open(Intent intent) {
        controller = Robolectric.buildActivity(MangaReader.class, intent).setup();
        return controller.get();
    }

    static String page(MangaReader r) {
        return r.pageTV.getText().toString();
    }

    /** The page view of the current pager page shows its image. */
    static boolean shown(MangaReader r) {
        // Null until the reader has built its pager adapter and that adapter has a current page
        // view; the image counts as shown only once it is a bitmap.
        ManhuaGestureImageRL v = r.pageAdapter == null ? null : r.pageAdapter.currentView;
        return v != null && v.imageView.getDrawable() instanceof BitmapDrawable;
    }

    static androidx.recyclerview.widget.RecyclerView list(MangaReader r) {
        for (int i = 0; i < r.readerRL.getChildCount(); i++)
            if (r.readerRL.getChildAt(i) instanceof androidx.recyclerview.widget.RecyclerView)
                return (androidx.recyclerview.widget.RecyclerView) r.readerRL.getChildAt(i);
        return null;
    }

    static int items(MangaReader r) {
        androidx.recyclerview.widget.RecyclerView list = list(r);
        // -1 means no list or no adapter yet, distinct from a list that exists but holds 0 items.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    static void tap(MangaReader r, float x) {
        long t = SystemClock.uptimeMillis();
        // A single ACTION_UP at height 500 is handed straight to the pager's tap listener. Callers
        // pick the zone by x: 10 for the left edge, width − 10 for the right and width / 2 for the
        // middle.
        r.pager.listener.onSingleTap(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 500, 0));
    }

    static String title(MangaReader r) {
        return String.valueOf(r.getSupportActionBar().getTitle());
    }

    static RoboMenuItem menu(MangaReader r, int title) {
        return (RoboMenuItem) new RoboMenuItem(0).setTitle(r.getString(title));
    }

    static int width(MangaReader r) {
        return r.getResources().getDisplayMetrics().widthPixels;
    }

    @Test
    public void anOnlineChapterShowsItsFirstPageAndTheTapsSeekBarAndChapterButtonsMove() {
        MangaReader r = open(chapter(2));
        assertTrue(settle(() -> shown(r) && "1 / 5".equals(page(r))));
        assertEquals("Ch 1", r.getSupportActionBar().getTitle());
        // the page's file is written on another thread, after it shows
        assertTrue(settle(() -> new File(FileStorage.getComicFilePath("mangahere", "Iron Garden", FileStorage.getImageFileName("Ch 1", "0"), r)).exists()));

        tap(r, width(r) - 10);
        assertTrue(settle(() -> "2 / 5".equals(page(r)) && shown(r)));

        SeekBar seek = r.findViewById(R.id.pSeekBar);
        seek.setProgress(4);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        assertTrue(settle(() -> "5 / 5".equals(page(r))));

        // Page 5 of 5 is the last page of "Ch 1", so a further right-edge tap moves to the next
        // chapter, "Ch 2" with 4 pages.
        tap(r, width(r) - 10); // past the last page: the next chapter opens at its first page
        assertTrue(settle(() -> "Ch 2".equals(String.valueOf(r.getSupportActionBar().getTitle())) && "1 / 4".equals(page(r))));

        r.findViewById(R.id.preChBtn).performClick(); // back to the chapter before
        assertTrue(settle(() -> "Ch 1".equals(String.valueOf(r.getSupportActionBar().getTitle())) && "1 / 5".equals(page(r))));
    }

    @Test
    public void beforeTheFirstPageThePreviousChapterOpensAtItsLastPage() {
        MangaReader r = open(chapter(1));
        assertTrue(settle(() -> "1 / 4".equals(page(r))));
        // From page 1 of "Ch 2", volume up goes back past the first page into "Ch 1" and lands on
        // its last page, 5 / 5.
        r.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertTrue(settle(() -> "Ch 1".equals(String.valueOf(r.getSupportActionBar().getTitle())) && "5 / 5".equals(page(r))));
        r.findViewById(R.id.nextBtn).performClick(); // the right-hand button goes the other way
        assertTrue(settle(() -> "Ch 2".equals(String.valueOf(r.getSupportActionBar().getTitle()))));
    }

    @Test
    public void rightToLeftMirrorsTheTaps() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("is_to_left", true).commit();
        MangaReader r = open(chapter(2));
        assertTrue(settle(() -> "1 / 5".equals(page(r))));
        // With right to left on, the pager runs backwards: reading page 1 of 5 sits at pager
        // position 4, so a left-edge tap moves forward and a right-edge tap back.
        assertEquals(4, r.pageAdapter.getCurrentPosition()); // reading page 1 sits at the pager's right end
        tap(r, 10);
        assertTrue(settle(() -> "2 / 5".equals(page(r))));
        tap(r, width(r) - 10);
        assertTrue(settle(() -> "1 / 5".equals(page(r))));
    }

    @Test
    public void scrollModeShowsAllPagesInOneList() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("scroll_mode", true).commit();
        MangaReader r = open(chapter(2));
        assertTrue(settle(() -> items(r) == 5));
        // In scroll mode all five pages are rows of one RecyclerView and no pager is created.
        assertTrue(r.pager == null);
    }

    /** Scroll mode's first page view once it shows its image, else null. */
    static uk.co.senab.photoview.PhotoView firstPage(MangaReader r) {
        androidx.recyclerview.widget.RecyclerView list = list(r);
        // Null until the first row is laid out and its image has decoded to a bitmap.
        PageAdapter.PageViewHolder h = list == null ? null : (PageAdapter.PageViewHolder) list.findViewHolderForAdapterPosition(0);
        return h != null && h.photoView.getDrawable() instanceof BitmapDrawable ? h.photoView : null;
    }

    /** A finger down at time t and up 50 ms later, dispatched to the list, at x across the page view's middle. */
    static void touch(View page, long t, float x) {
        // y must be in the list's coordinates: the row's top within the list plus the page's top
        // within the row, plus half its height, hits the middle of the page.
        View row = (View) page.getParent();
        float y = row.getTop() + page.getTop() + page.getHeight() / 2f;
        ((View) row.getParent()).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ((View) row.getParent()).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void inScrollModeAMiddleTapShowsAndHidesTheBarsAndAnEdgeTapScrollsOn() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("scroll_mode", true).commit();
        MangaReader r = open(chapter(2));
        assertTrue(settle(() -> firstPage(r) != null));
        View page = firstPage(r);
        boolean before = r.getSupportActionBar().isShowing();
        touch(page, SystemClock.uptimeMillis(), width(r) / 2f);
        assertTrue(settle(() -> r.getSupportActionBar().isShowing() != before));
        touch(page, SystemClock.uptimeMillis(), width(r) / 2f);
        assertTrue(settle(() -> r.getSupportActionBar().isShowing() == before));
        touch(page, SystemClock.uptimeMillis(), width(r) - 10);
        assertTrue(settle(() -> list(r).computeVerticalScrollOffset() > 0));
    }

    @Test
    public void inScrollModeADoubleTapZoomsOnlyWithDoubleTapZoomOn() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("scroll_mode", true).putBoolean("doubleTapZomm", false).commit();
        MangaReader r = open(chapter(2));
        assertTrue(settle(() -> firstPage(r) != null));
        uk.co.senab.photoview.PhotoView page = firstPage(r);
        long t = SystemClock.uptimeMillis();
        touch(page, t, width(r) / 2f);
        // Two taps 150 ms apart form a double tap. A full second of looper time lets any zoom
        // animation end, so a scale of 1 proves no zoom happened.
        touch(page, t + 150, width(r) / 2f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1f, page.getScale(), 0.01f);

        r.findViewById(R.id.readSettindBtn).performClick();
        r.settingsLL.findViewById(R.id.tapzoomCheckTV).performClick(); // double-tap zoom on
        t = SystemClock.uptimeMillis();
        touch(page, t, width(r) / 2f);
        touch(page, t + 150, width(r) / 2f);
        // Above 1.5 shows the double tap zoomed in once the setting was switched on.
        assertTrue(settle(() -> page.getScale() > 1.5f));
    }

    @Test
    public void leavingRecordsThePageAndReopeningAtItLandsThere() {
        MangaReader r = open(chapter(2));
        assertTrue(settle(() -> "1 / 5".equals(page(r))));
        // goToPage takes a zero-based index, so 2 shows "3 / 5".
        r.goToPage(2);
        assertTrue(settle(() -> "3 / 5".equals(page(r))));
        controller.pause().stop();
        ReadingEntry entry = HistoryManager.find("Iron Garden", "mangahere");
        assertNotNull(entry);
        assertEquals("Ch 1", entry.getCurrentChapter());
        // Pausing and stopping stores the chapter and the zero-based page index, 2, under the
        // manga name and site.
        assertEquals(2, entry.getPageCount());

        // Feeding the stored index back as pageId reopens on the same page, 3 / 5.
        Intent again = chapter(2).putExtra("pageId", entry.getPageCount());
        MangaReader second = open(again);
        assertTrue(settle(() -> "3 / 5".equals(page(second))));
    }

    @Test
    public void withTheServerDownADownloadedChapterStillOpensAndAMissingPageOffersARetry() throws Exception {
        String dead;
        // Binding port 0 yields a free port, and closing the socket leaves nothing listening
        // there, so every request to this address fails.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            dead = "http://127.0.0.1:" + socket.getLocalPort();
        }
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        java.io.ByteArrayOutputStream list = new java.io.ByteArrayOutputStream();
        try (java.util.zip.GZIPOutputStream gz = new java.util.zip.GZIPOutputStream(list)) {
            // A two-page chapter list pointing at the dead address is gzipped the way the server's
            // .gz files are; only page 0 will exist on disk.
            gz.write(("[{\"pUrl\":\"" + dead + "/p0.png\",\"pRef\":\"\"},{\"pUrl\":\"" + dead + "/p1.png\",\"pRef\":\"\"}]").getBytes("UTF-8"));
        }
        // what the downloads screen leaves: the page list and the detail cached, the pages on disk
        FileStorage.writeIndexBytes(ctx, dead + "/c1.gz", list.toByteArray());
        // The cached detail is keyed by the dead URL, so the reader can only get it from storage.
        FileStorage.writeIndexBytes(ctx, dead + "/detail.gz", java.nio.file.Files.readAllBytes(new File("stubs/data/mangahere/m1/detail.gz").toPath()));
        File page = new File(FileStorage.getComicFilePath("mangahere", "Offline", FileStorage.getImageFileName("Ch 1", "0"), ctx));
        page.getParentFile().mkdirs();
        java.nio.file.Files.copy(new File("stubs/data/img/page_red.png").toPath(), page.toPath());

        Intent intent = chapter(2).putExtra("fromDownload", true).putExtra("name", "Offline")
                .putExtra("chJsonUrl", dead + "/c1.gz").putExtra("mJLink", dead + "/detail.gz");
        MangaReader r = open(intent);
        assertTrue(settle(() -> shown(r) && "1 / 2".equals(page(r))));
        // The chapter count 3 could only have come from the cached detail, as the server is
        // unreachable.
        assertEquals(3, r.ch_counter); // from the cached detail
        ManhuaGestureImageRL second = r.findPageView(1);
        // Page index 1 has no file on disk and cannot be downloaded, so its view ends up offering
        // the retry button.
        assertTrue(settle(() -> second.retryButton.getVisibility() == View.VISIBLE));
    }

    @Test
    public void theThumbnailGridAndTheChapterListJump() {
        MangaReader r = open(chapter(2));
        assertTrue(settle(() -> "1 / 5".equals(page(r))));
        r.onOptionsItemSelected(menu(r, R.string.thumbnails));
        assertEquals(5, r.thumbnailGrid.getAdapter().getCount());
        // Grid position 3 is the fourth page, so the label reads 4 / 5.
        r.thumbnailGrid.performItemClick(null, 3, 3);
        assertTrue(settle(() -> "4 / 5".equals(page(r))));

        r.onOptionsItemSelected(menu(r, R.string.manga_mulu));
        android.widget.GridView chapters = (android.widget.GridView) r.popupW.getContentView();
        assertEquals(3, chapters.getAdapter().getCount());
        // Position 0 is the newest chapter, "Ch 3", which has three pages.
        chapters.performItemClick(null, 0, 0); // the newest, Ch 3
        assertTrue(settle(() -> "Ch 3".equals(title(r)) && "1 / 3".equals(page(r))));
    }

    @Test
    public void theBookmarkActionMarksThePageAndUnmarksIt() {
        MangaReader r = open(chapter(2));
        assertTrue(settle(() -> "1 / 5".equals(page(r))));
        r.goToPage(1);
        r.onOptionsItemSelected(menu(r, R.string.bookmark));
        // The bookmark is recorded against the chapter name and the zero-based page index, 1; a
        // second selection removes it.
        assertTrue(ManhuaDetailAC.readHistory.hasChapter("Ch 1", 1));
        r.onOptionsItemSelected(menu(r, R.string.bookmark));
        assertFalse(ManhuaDetailAC.readHistory.hasChapter("Ch 1", 1));
    }

    @Test
    public void theSettingsPanelSwitchesToScrollModeAndSetsAxisAndAnimation() {
        MangaReader r = open(chapter(2));
        assertTrue(settle(() -> "1 / 5".equals(page(r))));
        r.findViewById(R.id.readSettindBtn).performClick();
        // p3 switches the pager to vertical, and rad2 picks the animation stored as type 1.
        r.settingsLL.findViewById(R.id.p3).performClick(); // vertical paging
        assertFalse(r.pager.isHorizontal());
        r.settingsLL.findViewById(R.id.rad2).performClick(); // accordion
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(r).getInt("page_anim_type", 0));
        // The panel is opened a second time before the mode is changed.
        r.findViewById(R.id.readSettindBtn).performClick();
        android.widget.RadioGroup modes = r.settingsLL.findViewById(R.id.scrollModeRG);
        modes.getChildAt(0).performClick(); // scroll mode
        // Switching to scroll mode rebuilds the reader as a list of all five pages and stores the
        // choice.
        assertTrue(settle(() -> items(r) == 5));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(r).getBoolean("scroll_mode", false));
    }

    @Test
    public void aTapInTheMiddleShowsTheControlsAndAnotherHidesThem() {
        MangaReader r = open(chapter(2));
        assertTrue(settle(() -> "1 / 5".equals(page(r))));
        boolean before = r.getSupportActionBar().isShowing();
        tap(r, width(r) / 2f);
        assertTrue(settle(() -> r.getSupportActionBar().isShowing() != before));
        // If the bars were showing at first, the first tap hid them, so a second tap brings them
        // back before the hide is checked.
        if (before)
            tap(r, width(r) / 2f);
        assertTrue(settle(() -> r.getSupportActionBar().isShowing() && r.bottomToolBar.getVisibility() == View.VISIBLE));
        tap(r, width(r) / 2f);
        assertTrue(settle(() -> !r.getSupportActionBar().isShowing()));
    }

    @Test
    public void anImageOpenedFromAnotherAppReadsItsFolderAsTheChapter() throws Exception {
        // Two chapter folders, "1" and "2", with three pages each, are built so the reader has
        // neighbouring chapters to count.
        File root = new File(RuntimeEnvironment.getApplication().getFilesDir(), "comics");
        for (String ch : new String[]{"1", "2"}) {
            File dir = new File(root, ch);
            dir.mkdirs();
            for (String p : new String[]{"01.png", "02.png", "03.png"})
                java.nio.file.Files.copy(new File("stubs/data/img/page_blue.png").toPath(), new File(dir, p).toPath());
        }
        Intent view = new Intent(Intent.ACTION_VIEW).setClass(RuntimeEnvironment.getApplication(), MangaReader.class)
                .setDataAndType(android.net.Uri.fromFile(new File(root, "2/01.png")), "image/png");
        MangaReader r = open(view);
        assertTrue(settle(() -> shown(r) && "1 / 3".equals(page(r))));
        assertTrue(MangaReader.isLocal);
        // The folder named "2" becomes the chapter, so the chapter counter reads 2 and the status
        // line names the opened file.
        assertEquals(2, r.ch_counter);
        assertTrue(((android.widget.TextView) r.findViewById(R.id.statusTV)).getText().toString().contains("01.png"));
    }

    @Test
    public void inScrollModeATallSplitPageOnDiskShowsOnlyItsHalf() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("scroll_mode", true).putString("pageCutType", "force").commit();
        File saved = new File(FileStorage.getComicFilePath("mangahere", "Iron Garden", FileStorage.getImageFileName("Ch 1", "0"), RuntimeEnvironment.getApplication()));
        saved.getParentFile().mkdirs();
        // A 400 × 3200 image is written where the reader caches page 0 of "Ch 1", so the reader
        // shows this file rather than the server's.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(400, 3200, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", saved);
        MangaReader r = open(chapter(2));
        showsAHalfOfThe400By3200Page(r);
    }

    /** The first row of the scroll list shows one half of a 400x3200 page, sized as a half. */
    static void showsAHalfOfThe400By3200Page(MangaReader r) {
        assertTrue(settle(() -> list(r) != null && list(r).findViewHolderForAdapterPosition(0) != null));
        com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView view = ((PageAdapter.PageViewHolder) list(r).findViewHolderForAdapterPosition(0)).subsamplingView;
        assertTrue(settle(() -> view.getSWidth() > 0));
        // Only one half of the source is decoded into the view: 200 of the 400 px width.
        assertEquals(200, view.getSWidth()); // one half of the 400 px wide page
        // The row is as wide as the screen and keeps the half's 200 by 3200 proportion, so its
        // height is width × 3200 / 200, 16 times the width; a 480 px screen gives 7680.
        assertEquals(width(r) * 3200 / 200, view.getLayoutParams().height);
    }

    /** Folder "2" of files/comics with pages 01.png to 03.png. */
    static File localChapter() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "comics/2");
        dir.mkdirs();
        for (String p : new String[]{"01.png", "02.png", "03.png"})
            java.nio.file.Files.copy(new File("stubs/data/img/page_blue.png").toPath(), new File(dir, p).toPath());
        return dir;
    }

    /** The reader opened on a local chapter folder, as the local folder list opens it. */
    static Intent readerOn(File dir) {
        return new Intent(RuntimeEnvironment.getApplication(), MangaReader.class).putExtra("path", dir.getPath()).putExtra("chName", "2");
    }

    @Test
    public void aLocalFolderReaderSurvivesAMissingFolderAndARestoreAndSavesTheShownHalfsImage() throws Exception {
        Intent missing = new Intent(RuntimeEnvironment.getApplication(), MangaReader.class).putExtra("path", "/no/such/folder");
        // A folder that does not exist yields an empty image list; the test only requires the
        // activity to open.
        assertEquals(0, open(missing).imageList.size()); // the spinner, no crash

        Intent folder = readerOn(localChapter());
        android.os.Bundle state = new android.os.Bundle();
        open(folder);
        controller.saveInstanceState(state);
        // The static flag is cleared so the restored reader has to recover from the saved state
        // and intent alone.
        MangaReader.isLocal = false; // as after the process was killed
        MangaReader restored = Robolectric.buildActivity(MangaReader.class, folder).setup(state).get();
        assertTrue(settle(() -> "1 / 3".equals(page(restored))));

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("pageCutType", "force").commit();
        MangaReader r = open(folder);
        // Three images cut in two give 6 pages.
        assertTrue(settle(() -> "1 / 6".equals(page(r))));
        // Index 2 is the third page, the first half of 02.png, so the saved copy is named after
        // the folder and the whole image file, 2_02.png.
        r.goToPage(2); // the first half of 02.png
        assertTrue(settle(() -> "3 / 6".equals(page(r))));
        r.onOptionsItemSelected(menu(r, R.string.save_to_album));
        assertTrue(new File(FileStorage.getSaveDir(r), "2_02.png").exists());
    }

    /** A reader on localChapter(), right to left, each image split in two: 6 pages. */
    MangaReader openSplitRightToLeft(Intent folder) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("is_to_left", true).putString("pageCutType", "force").commit();
        MangaReader r = open(folder);
        assertTrue(settle(() -> "1 / 6".equals(page(r))));
        // Six pages right to left put pager position 1 at page 5 of 6, and pages 5 and 6 are the
        // halves of 03.png.
        r.goToPage(1); // pager position 1: the first half of 03.png
        assertTrue(settle(() -> "5 / 6".equals(page(r))));
        return r;
    }

    @Test
    public void inASplitRightToLeftLocalChapterBothCropActionsOpenTheShownImage() throws Exception {
        File dir = localChapter();
        MangaReader r = openSplitRightToLeft(readerOn(dir));
        r.onOptionsItemSelected(menu(r, R.string.crop));
        // Both crop routes, the menu item and the button, must hand the crop screen the whole
        // image file 03.png, not a half.
        assertEquals(new File(dir, "03.png").getPath(), shadowOf(r).getNextStartedActivity().getStringExtra("imagePath"));
        r.findViewById(R.id.cropBtn).performClick();
        assertEquals(new File(dir, "03.png").getPath(), shadowOf(r).getNextStartedActivity().getStringExtra("imagePath"));
    }

    @Test
    public void aRestoreInSplitRightToLeftModeReopensOnTheShownPage() throws Exception {
        Intent folder = readerOn(localChapter());
        openSplitRightToLeft(folder);
        android.os.Bundle state = new android.os.Bundle();
        controller.saveInstanceState(state);
        MangaReader restored = Robolectric.buildActivity(MangaReader.class, folder).setup(state).get();
        // The saved state must bring the restored reader back to 5 / 6, not to the first page.
        assertTrue(settle(() -> "5 / 6".equals(page(restored))));
    }

    @Test
    public void inScrollModeATallSplitLocalPageShowsOnlyItsHalf() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("scroll_mode", true).putString("pageCutType", "force").commit();
        File dir = localChapter();
        // 01.png is overwritten with a tall 400 × 3200 image, so the first row shows one of its
        // halves.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(400, 3200, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", new File(dir, "01.png"));
        MangaReader r = open(readerOn(dir));
        showsAHalfOfThe400By3200Page(r);
    }

    @Test
    public void theListScrollerAndThePagerAccessibilityEventWork() {
        androidx.recyclerview.widget.RecyclerView list = new androidx.recyclerview.widget.RecyclerView(RuntimeEnvironment.getApplication());
        // The list has no adapter and there is no assertion on it: the smooth scroll request only
        // has to return without throwing.
        list.setLayoutManager(new SmoothScrollLayoutManager());
        list.smoothScrollToPosition(3);

        ViewPager pager = new ViewPager(RuntimeEnvironment.getApplication());
        // A three-page adapter makes the pager report itself scrollable with an item count of 3 in
        // the accessibility event.
        pager.adapter = new PagerAdapterWeighted() {
            @Override
            public int getCount() {
                return 3;
            }
        };
        android.view.accessibility.AccessibilityEvent event = android.view.accessibility.AccessibilityEvent.obtain(android.view.accessibility.AccessibilityEvent.TYPE_VIEW_SCROLLED);
        pager.onInitializeAccessibilityEvent(event);
        assertTrue(event.isScrollable());
        assertEquals(3, event.getItemCount());
    }

    @Test
    public void forcedTwoPageCutShowsEachImageAsTwoPages() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("pageCutType", "force").commit();
        MangaReader r = open(chapter(2));
        // Five images, each cut in two, give 10 pages.
        assertTrue(settle(() -> shown(r) && "1 / 10".equals(page(r))));
    }

    @Test
    public void reloadImageFetchesTheCurrentPageAgain() {
        MangaReader r = open(chapter(2));
        File first = new File(FileStorage.getComicFilePath("mangahere", "Iron Garden", FileStorage.getImageFileName("Ch 1", "0"), r));
        assertTrue(settle(() -> shown(r) && first.length() > 0));
        // The cached file of page 0 is deleted, so only a fresh fetch by reload can bring it back.
        assertTrue(first.delete());
        r.onOptionsItemSelected(menu(r, R.string.reload_image));
        assertTrue(settle(first::exists));
    }

    @Test
    public void downloadsPauseWhileReadingWhenSyncIsOff() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("downloadReadSync", false).commit();
        open(chapter(2));
        // With download sync off, downloads are paused while a reader is open; the static flag is
        // cleared again once the reader pauses and stops.
        assertTrue(MangaReader.downloadPaused);
        controller.pause().stop();
        assertFalse(MangaReader.downloadPaused);
    }
}
