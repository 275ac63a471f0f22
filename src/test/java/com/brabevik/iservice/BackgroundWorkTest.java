/*
 * Robolectric tests for the app's WorkManager workers and the BackgroundService timer. start()
 * installs a WorkManagerImpl whose executors run tasks on the calling thread and gives the active
 * network the internet capability. It then clears the favourite and download lists, launches
 * EntranceAC and waits until the comic database holds more than one entry. Each worker test
 * enqueues a one-time request through run() and reads its final state. It then checks side effects
 * on preferences, files, notifications or download progress, polling some of them with settle.
 * release() removes the delegate and resets MangaReader.isActive, since both are static and
 * outlive a test.
 */
package com.brabevik.iservice;

import static com.brabevik.imanga.TestApp.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.work.Configuration;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.brabevik.download.DownloadManager;
import com.brabevik.download.DownloadTask;
import com.brabevik.download.FavoriteManager;
import com.brabevik.download.FileStorage;
import com.brabevik.download.MangaDownload;
import com.brabevik.download.SavedItem;
import com.brabevik.imanga.EntranceAC;
import com.brabevik.imanga.SharedApplication;
import com.brabevik.ireader.MangaReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executor;

/** Background work: scheduled from the start, run here through WorkManager on this thread. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundWorkTest {
    Context ctx;
    /**
     * Kept so the update-check test can pause the entrance activity midway.
     */
    ActivityController<EntranceAC> controller;

    @Before
    public void start() {
        ctx = RuntimeEnvironment.getApplication();
        // WorkManager with its executors on the test thread (what the work-testing driver does)
        Executor here = Runnable::run;
        // The delegate must be set before the activity starts, so the periodic works it schedules
        // land in this instance. One direct executor for both roles means an enqueued worker runs
        // to completion inside enqueue.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(ctx, new Configuration.Builder().setExecutor(here).setTaskExecutor(here).build(),
                new WorkManagerTaskExecutor(here), true));
        // Gives the active network the internet capability, so code that checks connectivity sees
        // a connection.
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // These lists are static and survive from one test to the next in the same JVM, so each
        // test starts empty.
        FavoriteManager.getItems().clear();
        DownloadManager.getDownloads().clear();
        // setup() takes the activity through create, start and resume; the first test expects this
        // start to have enqueued the three periodic works.
        controller = Robolectric.buildActivity(EntranceAC.class).setup();
        // The worker tests read manga data, so they wait until the database has loaded more than
        // one entry.
        assertTrue(settle(() -> SharedApplication.getComicDao() != null && SharedApplication.getComicDao().count() > 1));
    }

    @After
    public void release() {
        WorkManagerImpl.setDelegate(null);
        // Reset here as well as in the download test, so a failed assertion there cannot leave the
        // flag set for later tests.
        MangaReader.isActive = false;
    }

    /**
     * Runs one worker once and returns its final state, for example SUCCEEDED when the worker
     * reports success.
     */
    WorkInfo.State run(Class<? extends ListenableWorker> worker) throws Exception {
        OneTimeWorkRequest request = OneTimeWorkRequest.from(worker);
        WorkManager.getInstance(ctx).enqueue(request);
        // Drains anything the worker or WorkManager posted to the main looper before the state is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return WorkManager.getInstance(ctx).getWorkInfoById(request.getId()).get().getState();
    }

    @Test
    public void theStartEnqueuesTheThreePeriodicWorks() throws Exception {
        // Each pair is a unique work name and a worker class name; WorkManager tags every request
        // with its worker's class name, so the tag check identifies the worker.
        String[][] works = {{"checkMangaUpdate", CheckMangaUpdateWorker.class.getName()},
                {"autoClearCache", AutoClearCacheWorker.class.getName()}, {"checkDownload", CheckDownloadWorker.class.getName()}};
        for (String[] work : works) {
            List<WorkInfo> infos = WorkManager.getInstance(ctx).getWorkInfosForUniqueWork(work[0]).get();
            assertEquals(1, infos.size());
            // Periodic work sits in ENQUEUED between runs, so this also shows that none of the
            // three is running or has failed.
            assertEquals(WorkInfo.State.ENQUEUED, infos.get(0).getState());
            assertTrue(infos.get(0).getTags().contains(work[1]));
        }
    }

    @Test
    public void theUpdateCheckMarksANewerFavouriteAndNotifiesButNotWhileTheMainScreenShows() throws Exception {
        // Saved at "Ch 3", so the test data's "Ch 4" counts as a newer chapter.
        SavedItem favourite = new SavedItem("Iron Garden", "A. Writer", "", "Ch 3", "l", "4.2", "120", false, "mangahere");
        FavoriteManager.add(favourite);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Kept so the first run can be shown to leave the stored check time untouched.
        long checked = prefs.getLong("updateDBTime", 0);
        NotificationManager notifications = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        // Precondition: the resumed entrance activity is flagged active, and the first run is
        // expected to do nothing because of it.
        assertTrue(EntranceAC.isActive);
        assertEquals(WorkInfo.State.SUCCEEDED, run(CheckMangaUpdateWorker.class));
        assertEquals(checked, prefs.getLong("updateDBTime", 0)); // skipped: no fetch
        assertFalse(favourite.isSelected());

        // Pausing the entrance activity is what lets the second run go ahead and fetch.
        controller.pause();
        assertEquals(WorkInfo.State.SUCCEEDED, run(CheckMangaUpdateWorker.class));
        // Polled, because the favourite is expected to be marked after the worker has already
        // reported success.
        assertTrue(settle(favourite::isSelected));
        assertEquals("Ch 4", favourite.getLastChapter());
        // The update notification is expected under id 101, naming the title and its new chapter.
        Notification notice = shadowOf(notifications).getNotification(101);
        assertTrue(String.valueOf(shadowOf(notice).getContentText()).contains("Iron Garden Ch 4"));
    }

    @Test
    public void theCacheClearRemovesCachedImagesButKeepsDownloadedOnesOnlyWhenTheSettingIsOn() throws Exception {
        // The two images sit in separate per-title folders, and only Iron Garden is registered as
        // a download below.
        File cached = new File(FileStorage.getComicDir("mangahere", "Star Courier", ctx), "Ch 1_0.jpg");
        File downloaded = new File(FileStorage.getComicDir("mangahere", "Iron Garden", ctx), "Ch 1_0.jpg");
        // && means the second file is created only if the first one was new; both must be newly
        // created.
        assertTrue(cached.createNewFile() && downloaded.createNewFile());
        DownloadManager.addDownload(new MangaDownload("Iron Garden", "A. Writer", "", "Ch 3", "l", "4.2", "120", false, "mangahere"));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);

        // commit() writes synchronously, so the worker sees the value at once.
        prefs.edit().putBoolean("autoDeleteImageCache", false).commit();
        assertEquals(WorkInfo.State.SUCCEEDED, run(AutoClearCacheWorker.class));
        assertTrue(cached.exists());

        prefs.edit().putBoolean("autoDeleteImageCache", true).commit();
        assertEquals(WorkInfo.State.SUCCEEDED, run(AutoClearCacheWorker.class));
        // The parent folder is checked, so the whole cached title's folder must be gone, not only
        // the image.
        assertFalse(cached.getParentFile().exists());
        assertTrue(downloaded.exists());
    }

    @Test
    public void theDownloadCheckReturnsAndStartsTheQueueOnlyOnceTheReaderIsClosed() throws Exception {
        // Strips the entrance file's path from its URL, so the detail and chapter URLs point at
        // the same server that served the entrance data.
        String base = SharedApplication.currentEntranceUrl.replace("/entry/AppEntrance_play7_1.gz", "");
        MangaDownload queued = new MangaDownload("Iron Garden", "A. Writer", "", "Ch 3", base + "/mangahere/m1/detail.gz", "4.2", "120", false, "mangahere");
        queued.getTasks().add(new DownloadTask("Ch 1", base + "/mangahere/m1/c1.gz", 5, 0));
        DownloadManager.addDownload(queued);
        // Both indices at -1 describe no active download, which is what hasActivePosition is
        // expected to report while the reader is open.
        DownloadManager.state.mangaIndex = -1;
        DownloadManager.state.chapterIndex = -1;

        // With the reader open, the worker is expected to succeed without starting the queue.
        MangaReader.isActive = true;
        assertEquals(WorkInfo.State.SUCCEEDED, run(CheckDownloadWorker.class));
        // Gives any download thread time to start, so the two checks that follow would catch one.
        Thread.sleep(300);
        assertFalse(DownloadManager.hasActivePosition());
        assertEquals(0, queued.getProgress()[0]);

        MangaReader.isActive = false;
        assertEquals(WorkInfo.State.SUCCEEDED, run(CheckDownloadWorker.class));
        // Polled, because the download is expected to finish after the worker has returned.
        assertTrue(settle(queued::isAllComplete));
    }

    @Test
    public void theBackgroundServicesTimerStopsWithTheService() {
        // create() then destroy() run the service's whole lifecycle, so the throw shows destroy
        // left the timer cancelled.
        BackgroundService service = Robolectric.buildService(BackgroundService.class).create().destroy().get();
        // a cancelled timer takes no more tasks
        assertThrows(IllegalStateException.class, () -> service.timer.schedule(new DownloadCheckTimerTask(service), 60000L));
    }
}
