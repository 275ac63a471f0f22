/*
 * Robolectric tests that drive the download engine against the local test server from TestApp,
 * then check the files it writes and the screens that show its queue. Each test builds a
 * MangaDownload whose tasks point at server paths, queues it through DownloadManager, polls with
 * waitFor until background work settles, and then inspects the page files, the saved queue or the
 * list rows. DownloadManager is static and outlives a single test, so setUp clears its queue and
 * resets its position before every test. The UI tests reach DownloadFragment and DlChAc through
 * EntranceAC, or by building them with an Intent.
 */
package com.brabevik.imanga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brabevik.download.DownloadManager;
import com.brabevik.download.DownloadTask;
import com.brabevik.download.FileStorage;
import com.brabevik.download.MangaDownload;
import com.brabevik.c.AdRemoval;
import com.brabevik.imanganew.R;
import com.brabevik.ireader.MangaReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.zip.GZIPOutputStream;

/** Downloads: the engine, the downloads list and DlChAc. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    /**
     * Base URL of the test server; every cover, detail and chapter URL built by the helpers starts
     * with it.
     */
    String base;
    Context ctx;
    EntranceAC entrance;

    @Before
    public void setUp() throws Exception {
        // The server's address is read before any download is built, because download() and the
        // tests bake it into task URLs.
        base = TestApp.startServer().getBaseUrl();
        ctx = RuntimeEnvironment.getApplication();
        // room on the device, so the engine caches each chapter's page list (FileStorage.hasEnoughInternalSpace)
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Gives the active network the internet capability, which the download path checks through
        // ConnectivityManager before fetching.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // Starting EntranceAC loads the site configuration; the next line waits until it holds at
        // least one website, since queued downloads are tied to a site.
        entrance = Robolectric.buildActivity(EntranceAC.class).setup().get();
        waitFor(() -> SharedApplication.getSiteConfig() != null && !SharedApplication.getSiteConfig().hasNoWebsites());
        // Queue and position are static, so a test would otherwise inherit the previous test's
        // downloads and a stale active index; -1 means no manga or chapter is current.
        DownloadManager.clearDownloads();
        DownloadManager.state.mangaIndex = -1;
        DownloadManager.state.chapterIndex = -1;
    }

    /**
     * Polls for up to 30 seconds. Each round advances the main looper by 20 ms and also sleeps 20
     * ms of real time, so worker threads can run and their posted callbacks get delivered. A final
     * idle and assertTrue turn a timeout into a test failure instead of a silent return.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 30000; !done.call() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.call());
    }

    /** Queues chapters the way the detail page does: a MangaDownload with one task per chapter, then the engine. */
    MangaDownload queue(String site, String title, int... chapters) {
        return queue(download(site, title, chapters));
    }

    MangaDownload queue(MangaDownload md) {
        DownloadManager.addDownload(md);
        // Adding a download does not by itself start work in these tests; notifyFinished is the
        // call that makes the engine look at the queue again.
        DownloadManager.notifyFinished();
        return md;
    }

    /**
     * The manga is built with a cover, detail URL and site that all point at the test server, so
     * nothing leaves the machine.
     */
    MangaDownload download(String site, String title, int... chapters) {
        MangaDownload md = new MangaDownload(title, "A. Writer", base + "/img/cover_red.png", "Ch 3",
                base + "/" + site + "/m1/detail.gz", "4.2", "120", false, site);
        for (int c : chapters) {
            // Chapter c gets the URL c{c}.gz, 6 - c as its third argument and c - 1 as its fourth.
            // For chapters 1 and 2 that gives 5 and 4, which match the page counts the tests
            // expect (5 + 4 = 9 in "9/9"), and indexes 0 and 1.
            md.getTasks().add(new DownloadTask("Ch " + c, base + "/" + site + "/m1/c" + c + ".gz", 6 - c, c - 1));
        }
        return md;
    }

    /**
     * Resolves the on-disk path of page i through FileStorage, using the manga's website and name
     * and the chapter's image file name, so the tests look where the engine writes.
     */
    File page(MangaDownload md, String chapter, int i) {
        return new File(FileStorage.getComicFilePath(md.getWebsite(), md.getMangaName(),
                FileStorage.getImageFileName(chapter, String.valueOf(i)), ctx));
    }

    boolean pages(MangaDownload md, String chapter, int count) {
        // length() is 0 for a missing file as well as an empty one, so a page that is absent or
        // not yet written both count as not done.
        for (int i = 0; i < count; i++) if (page(md, chapter, i).length() == 0) return false;
        return true;
    }

    @Test
    public void queuedChaptersDownloadEveryPageAndTheProgressSurvivesARestart() throws Exception {
        // Two worker threads are requested, and two manga on two different sites are queued, so
        // both have to finish while sharing the engine.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putInt("downloadThread", 2).commit();
        MangaDownload loopj = queue("mangahere", "Iron Garden", 1, 2);
        MangaDownload okgo = queue("mangademo", "Iron Garden", 1);
        // a page counts as done as its bytes arrive; its file is written just after
        waitFor(() -> loopj.isAllComplete() && okgo.isAllComplete() && !DownloadManager.hasActivePosition()
                && pages(loopj, "Ch 1", 5) && pages(loopj, "Ch 2", 4) && pages(okgo, "Ch 1", 5));
        // what a restart reads back: files/dlComics.dat
        waitFor(() -> {
            // The saved queue must hold both downloads, and its first entry must already be marked
            // complete; this is what a fresh start would load.
            ArrayList<?> saved = (ArrayList<?>) FileStorage.loadObject(FileStorage.getDownloadsPath(ctx));
            return saved != null && saved.size() == 2 && ((MangaDownload) saved.get(0)).isAllComplete();
        });
    }

    @Test
    public void mobileDataGuardKeepsTheQueueWaiting() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("allowDownloadInMobile", false).commit();
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The only active network is a connected mobile one, and the preference above forbids
        // downloading on it.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        MangaDownload md = queue("mangahere", "Iron Garden", 1);
        // A plain sleep without idling the looper: nothing should move, so the test only checks
        // that no progress and no first page appeared.
        Thread.sleep(500);
        assertEquals(0, md.getProgress()[0]);
        assertFalse(page(md, "Ch 1", 0).exists());
    }

    DownloadFragment showList() throws Exception {
        DownloadFragment fragment = new DownloadFragment();
        entrance.showFragment(fragment);
        // Waits until the list shows one row per queued download, so later getChildAt calls find
        // laid-out rows.
        waitFor(() -> fragment.downloadList != null && fragment.downloadList.getChildCount() == DownloadManager.getCount());
        return fragment;
    }

    MenuItem menu(String title) {
        // Carries nothing but a title; the tests select actions by passing the titles the screens
        // use.
        return new RoboMenuItem(ctx).setTitle(title);
    }

    void clickPositive() {
        // Casts the most recent dialog, so it fails if the last dialog shown was not a
        // MaterialDialog.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void downloadsListShowsProgressPausesResumesAndOpensTheChapters() throws Exception {
        MangaDownload md = queue("mangahere", "Iron Garden", 1, 2);
        waitFor(md::isAllComplete);
        DownloadFragment fragment = showList();
        View row = fragment.downloadList.getChildAt(0);
        assertEquals("Iron Garden", ((TextView) row.findViewById(R.id.dlMangaName)).getText().toString());
        // 9/9 is the 5 pages of Ch 1 plus the 4 of Ch 2, all done.
        assertEquals("9/9", ((TextView) row.findViewById(R.id.dlProgressTv)).getText().toString());
        // the count reads beside the ring's own percentage, not over it
        assertTrue(row.findViewById(R.id.dlProgressTv).getTop() >= row.findViewById(R.id.donut_progress).getBottom());
        assertEquals(ctx.getString(R.string.dl_status_done), ((TextView) row.findViewById(R.id.dlMangaStatus)).getText().toString());

        MangaDownload waiting = download("mangahere", "Star Courier", 3);
        // In these tests a true getNeedsRefresh is what marks a task as paused, and clicking the
        // progress area below clears it again.
        DlChAc.resumeAll(waiting); // paused before the engine sees it
        queue(waiting);
        fragment.downloadAdapter.notifyDataSetChanged();
        waitFor(() -> fragment.downloadList.getChildCount() == 2);
        View second = fragment.downloadList.getChildAt(1);
        assertEquals(ctx.getString(R.string.dl_status_paused), ((TextView) second.findViewById(R.id.dlMangaStatus)).getText().toString());
        second.findViewById(R.id.dlProgressLL).performClick();
        assertFalse(waiting.getTasks().get(0).getNeedsRefresh());

        // Clicking a finished row opens DlChAc with that row's position as comicItemIndex.
        fragment.downloadList.performItemClick(row, 0, 0);
        Intent next = shadowOf(entrance).getNextStartedActivity();
        assertEquals(DlChAc.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("comicItemIndex", -1));
    }

    @Test
    public void deletingDownloadsRemovesTheImagesOnlyWhenTicked() throws Exception {
        MangaDownload kept = queue("mangahere", "Iron Garden", 1);
        MangaDownload gone = queue("mangahere", "Star Courier", 1);
        waitFor(() -> kept.isAllComplete() && gone.isAllComplete());
        DownloadFragment fragment = showList();

        // A long click starts the action mode and the following click selects row 0, which holds
        // "kept"; the first delete runs with the box unticked, so its row goes but its image
        // stays.
        fragment.downloadList.getOnItemLongClickListener().onItemLongClick(fragment.downloadList, fragment.downloadList.getChildAt(0), 0, 0);
        fragment.downloadList.performItemClick(fragment.downloadList.getChildAt(0), 0, 0);
        fragment.onActionItemClicked(fragment.actionMode, menu(ctx.getString(R.string.delete)));
        clickPositive();
        assertEquals(1, DownloadManager.getCount());
        waitFor(() -> page(kept, "Ch 1", 0).exists()); // files are written just after the bytes count

        // "gone" is now row 0; this time the box is ticked, so the row and its page files are both
        // removed. The three waits check the count, the list and the file in turn.
        fragment.downloadList.performItemClick(fragment.downloadList.getChildAt(0), 0, 0);
        fragment.onActionItemClicked(fragment.actionMode, menu(ctx.getString(R.string.delete)));
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.notShowAgain)).setChecked(true);
        clickPositive();
        waitFor(() -> DownloadManager.getCount() == 0 || !page(gone, "Ch 1", 0).exists());
        waitFor(() -> DownloadManager.getDownloads().indexOf(gone) == -1);
        waitFor(() -> !page(gone, "Ch 1", 0).exists());
    }

    DlChAc openChapters(MangaDownload md) throws Exception {
        // The Intent carries the download's index in DownloadManager, as the list screen sends it;
        // the wait makes sure there is one row per task.
        Intent intent = new Intent(ctx, DlChAc.class).putExtra("comicItemIndex", DownloadManager.indexOfDownload(md));
        DlChAc ac = Robolectric.buildActivity(DlChAc.class, intent).setup().get();
        waitFor(() -> ac.listView.getChildCount() == md.getTasks().size());
        return ac;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dlChAcListsChaptersPausesOneOrAllAndOpensTheReaderOffline() throws Exception {
        MangaDownload md = queue("mangahere", "Iron Garden", 1, 2);
        waitFor(md::isAllComplete);
        // A third chapter with 3 pages at index 2, added after the first two are done so it starts
        // out incomplete.
        DownloadTask ch3 = new DownloadTask("Ch 3", base + "/mangahere/m1/c3.gz", 3, 2);
        ch3.setNeedsRefresh(true); // paused before the engine, still wrapping up Ch 2, can see it
        md.getTasks().add(ch3);
        DlChAc.resumeAll(md);
        DlChAc ac = openChapters(md);
        View row = ac.listView.getChildAt(2);
        assertEquals("Ch 3", ((TextView) row.findViewById(R.id.chNameTV)).getText().toString());
        assertEquals("0/3", ((TextView) row.findViewById(R.id.chProgressTV)).getText().toString());
        assertEquals(ctx.getString(R.string.dl_status_paused), ((TextView) row.findViewById(R.id.chStatusTv)).getText().toString());
        assertEquals(ctx.getString(R.string.dl_status_done),
                ((TextView) ac.listView.getChildAt(0).findViewById(R.id.chStatusTv)).getText().toString());

        // Clicking the row clears the paused flag, so the engine then downloads Ch 3 and the whole
        // manga completes.
        row.findViewById(R.id.chRL).performClick();
        assertFalse(md.getTasks().get(2).getNeedsRefresh());
        waitFor(md::isAllComplete);

        // all paused, then all resumed, through the menu
        ac.onOptionsItemSelected(menu("Download controll"));
        ac.onOptionsItemSelected(menu("Download controll"));
        assertTrue(md.getTasks().get(0).getNeedsRefresh());

        // Row 1 is Ch 2; the reader is asked for chapter index 1 out of 3 tasks, and is told it
        // comes from the downloads.
        ac.listView.performItemClick(ac.listView.getChildAt(1), 1, 1);
        Intent reader = shadowOf(ac).getNextStartedActivity();
        assertEquals(MangaReader.class.getName(), reader.getComponent().getClassName());
        assertTrue(reader.getBooleanExtra("fromDownload", false));
        assertEquals("Ch 2", reader.getStringExtra("chName"));
        assertEquals(1, reader.getIntExtra("chIndex", -1));
        assertEquals(3, reader.getIntExtra("chCount", -1));
        // the reader shows the chapter from disk while the server has neither its page list nor its images
        File served = new File(TestApp.dataDir, "mangahere/m1/c2.gz"), away = new File(TestApp.dataDir, "c2.away");
        File images = new File(TestApp.dataDir, "img"), imagesAway = new File(TestApp.dataDir, "img.away");
        // renameTo reports failure through its return value, so both moves are asserted before the
        // reader starts.
        assertTrue(served.renameTo(away) && images.renameTo(imagesAway));
        // The finally block puts both back even if an assertion fails, so later tests still find
        // the server's files.
        try {
            MangaReader shown = Robolectric.buildActivity(MangaReader.class, reader).setup().get();
            // imageList is private, so reflection reads it; 4 entries is Ch 2's page count.
            java.lang.reflect.Field pages = MangaReader.class.getDeclaredField("imageList");
            pages.setAccessible(true);
            waitFor(() -> pages.get(shown) != null && ((com.brabevik.data.PageRefList) pages.get(shown)).size() == 4);
            // its first page, read back from storage, is drawn in the middle of the screen (native graphics)
            View root = shown.getWindow().getDecorView();
            waitFor(() -> {
                Bitmap drawn = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(drawn));
                int pixel = drawn.getPixel(root.getWidth() / 2, root.getHeight() / 2); // the chapter's first page is green
                // A pixel passes only if green exceeds twice its red and twice its blue; for
                // example (0, 200, 0) passes and a grey (128, 128, 128) does not.
                return Color.green(pixel) > 2 * Color.red(pixel) && Color.green(pixel) > 2 * Color.blue(pixel);
            });
        } finally {
            away.renameTo(served);
            imagesAway.renameTo(images);
        }
    }

    @Test
    public void dlChAcRemovesChaptersWithTheirImagesWhenTicked() throws Exception {
        MangaDownload md = queue("mangahere", "Iron Garden", 1, 2);
        waitFor(md::isAllComplete);
        DlChAc ac = openChapters(md);
        // A long click enters selection mode, the click selects Ch 1, and the dialog is confirmed
        // with the box ticked, so Ch 1 and its pages go while Ch 2 keeps its files.
        ac.listView.getOnItemLongClickListener().onItemLongClick(ac.listView, ac.listView.getChildAt(0), 0, 0);
        ac.listView.performItemClick(ac.listView.getChildAt(0), 0, 0);
        ac.showDeleteDialog();
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.notShowAgain)).setChecked(true);
        clickPositive();
        waitFor(() -> md.getTasks().size() == 1);
        assertEquals("Ch 2", md.getTasks().get(0).getKey());
        waitFor(() -> !page(md, "Ch 1", 0).exists() && page(md, "Ch 2", 0).exists());
    }

    @Test
    public void aPageWhoseFileCannotBeWrittenOrWhoseRequestsAllFailCountsAsFailed() throws Exception {
        // a file where the manga's folder goes: each page arrives, its write fails, the disk has room
        MangaDownload unwritable = download("mangahere", "Iron Garden", 1);
        // The manga's folder is deleted and a plain file is created in its place, so every page
        // write below that path fails while the downloads still succeed.
        File folder = page(unwritable, "Ch 1", 0).getParentFile();
        FileStorage.deleteFile(folder);
        assertTrue(folder.createNewFile());
        unwritable.getTasks().get(0).setRetryCount(2); // this pass is its last
        queue(unwritable);
        waitFor(() -> unwritable.getTasks().get(0).isTooManyFailures() && !DownloadManager.hasActivePosition());
        // No page of the chapter counts, because none of its files could be written.
        assertEquals(0, unwritable.getProgress()[0]);

        // a page on a port that refuses: the client tries it again and then reports one failure
        try (Writer w = new OutputStreamWriter(new GZIPOutputStream(new FileOutputStream(new File(TestApp.dataDir, "mangahere/m1/c8.gz"))))) {
            // A one-page index whose image URL is port 1 on localhost, where connections are
            // refused.
            w.write("[{\"pRef\":\"" + base + "/mangahere/\",\"pUrl\":\"http://127.0.0.1:1/page.png\"}]");
        }
        // No chapters are passed, so the only task is Ch 8, added next with 1 page at index 0.
        MangaDownload refused = download("mangahere", "Star Courier");
        refused.getTasks().add(new DownloadTask("Ch 8", base + "/mangahere/m1/c8.gz", 1, 0));
        refused.getTasks().get(0).setRetryCount(2);
        queue(refused);
        waitFor(() -> refused.getTasks().get(0).isTooManyFailures());
    }

    @Test
    public void anIndexCutOffMidwayIsNotCached() throws Exception {
        // Port 0 picks a free port. Each connection gets a chunked reply that announces a chunk of
        // 0x400 = 1024 bytes but sends only 3, after which the socket closes and the body is cut
        // off.
        ServerSocket cut = new ServerSocket(0);
        Thread serve = new Thread(() -> {
            while (true) {
                try (Socket s = cut.accept()) {
                    s.getInputStream().read(new byte[4096]);
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\nabc".getBytes());
                } catch (IOException e) {
                    // Closing cut at the end of the test makes accept throw, which ends the loop;
                    // the thread is a daemon, so it never keeps the JVM alive.
                    return;
                }
            }
        });
        serve.setDaemon(true);
        serve.start();
        String url = "http://127.0.0.1:" + cut.getLocalPort() + "/c9.gz";
        MangaDownload md = download("mangahere", "Iron Garden", 1);
        // Inserted at index 0 so Ch 9 is handled first; once Ch 1 at index 1 completes, the engine
        // has moved past Ch 9.
        md.getTasks().add(0, new DownloadTask("Ch 9", url, 5, 8));
        queue(md); // Ch 9's index breaks off, then Ch 1 downloads
        waitFor(() -> md.getTasks().get(1).isComplete());
        cut.close();
        // The index cache file is named by AdRemoval.md5 of the URL, so its absence shows that the
        // cut-off body was not stored.
        assertFalse(new File(FileStorage.getIndexDir(ctx), AdRemoval.md5(url)).exists());
    }

    /** A download, or a favourite, whose save waits until it is let go. */
    static class HeldDownload extends MangaDownload {
        /**
         * Static and counted down once, so after the first release every later save of any
         * HeldDownload goes through at once for the rest of the process.
         */
        static CountDownLatch release = new CountDownLatch(1);

        HeldDownload() {
            super("Held", "A", null, "Ch 1", null, "4", "1", false, "mangahere");
        }

        /**
         * Java serialization calls this private hook when the object is written, so saving the
         * queue blocks here until the latch opens; an interrupt is rethrown as IOException, which
         * writeObject may declare.
         */
        private void writeObject(ObjectOutputStream out) throws IOException {
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            out.defaultWriteObject();
        }
    }

    @Test
    public void clearedDownloadsStayClearedBeforeTheirSaveIsWritten() throws Exception {
        // No chapters, and addDownload is called without notifyFinished, so only saving the queue
        // is involved; the wait makes sure the first save has finished.
        MangaDownload md = download("mangahere", "Iron Garden");
        DownloadManager.addDownload(md);
        waitFor(() -> FileStorage.loadObject(FileStorage.getDownloadsPath(ctx)) != null);
        // Saving the queue that contains this download blocks inside writeObject, so the save is
        // still pending when clearDownloads runs.
        DownloadManager.addDownload(new HeldDownload()); // its save holds the queue
        DownloadManager.clearDownloads();
        try {
            assertEquals(0, DownloadManager.getCount());
        } finally {
            // Released in finally so the blocked save thread can finish even when the assertion
            // fails.
            HeldDownload.release.countDown();
        }
    }
}
