/*
 * Holds the static list of manga downloads and the position of the chapter being downloaded, and
 * runs the page downloads of one chapter task. The list loads lazily from disk, and each change
 * calls saveDownloads, which queues a copied snapshot and its JSON form on one queue thread.
 * startDownloads counts the pages already on disk and hands the rest to a pool of DownloadPageTask
 * runs, whose callbacks update the task's counters under its lock. When the finished count reaches
 * the page count, the finisher saves, clears the position to -1, -1 and calls notifyFinished.
 */
package com.brabevik.download;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.brabevik.data.PageRefList;
import com.brabevik.imanga.SharedApplication;
import com.brabevik.ireader.MangaReader;
import com.brabevik.c.HttpClient;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager {
    static DownloadListener listener;

    static ProgressListener progressListener;
    /**
     * Pool for the current chapter's pages; startDownloads replaces it and stopDownloads stops it
     * with shutdownNow.
     */
    static ExecutorService pageExecutor;
    /**
     * Every assignment here is non-null: the static block, a non-null load in getDownloads, or a
     * non-empty list in setDownloads.
     */
    private static ArrayList<MangaDownload> downloads;
    /**
     * True from clearDownloads until the emptied list is written by SaveDownloadListTask or
     * addDownload runs; while true, an empty list is neither reloaded nor skipped on save.
     */
    public static boolean refreshPending;
    /**
     * Manga and chapter index being downloaded; -1 for both means none, as set when a chapter
     * finishes or downloads stop.
     */
    public static DownloadPosition state;
    /**
     * One thread, so the queued list and JSON saves run one at a time in the order they were
     * queued.
     */
    private static final ExecutorService queueExecutor;
    static boolean stopped;

    static {
        stopped = false;
        DownloadManager.downloads = new ArrayList<MangaDownload>();
        refreshPending = false;
        DownloadManager.state = new DownloadPosition();
        queueExecutor = Executors.newSingleThreadExecutor();
    }

    public DownloadManager() {
        super();
    }

    /**
     * Returns the live list, not a copy, so edits made by callers reach the next save.
     */
    public static ArrayList<MangaDownload> getDownloads() {
        // An empty list triggers a reload from disk, except while the save of a cleared list is
        // pending. A null result keeps the empty list.
        if (DownloadManager.downloads.size() == 0 && !DownloadManager.refreshPending) {
            final ArrayList<MangaDownload> arrayList = (ArrayList<MangaDownload>)FileStorage.loadObject(FileStorage.getDownloadsPath(SharedApplication.appContext));
            if (arrayList != null) {
                DownloadManager.downloads = arrayList;
            }
        }
        return DownloadManager.downloads;
    }

    public static int getCount() {
        return getDownloads().size();
    }

    /**
     * The list is copied on the calling thread, so edits made after this call do not change what
     * the queue thread writes.
     */
    public static void saveDownloads() {
        final ArrayList<MangaDownload> snapshot = new ArrayList<MangaDownload>(DownloadManager.downloads);
        DownloadManager.queueExecutor.execute(new SaveDownloadListTask(snapshot));
        // Queued after the list save, so the JSON cache is written second.
        saveDownloadsJson();
    }

    /**
     * The JSON is built now, on the calling thread; SaveDownloadsJsonTask skips the write when it
     * is empty.
     */
    private static void saveDownloadsJson() {
        final ArrayList<MangaDownload> snapshot = new ArrayList<MangaDownload>(DownloadManager.downloads);
        final String json = CloudSync.toJson(snapshot);
        DownloadManager.queueExecutor.execute(new SaveDownloadsJsonTask(json));
    }

    /**
     * A null or empty list is ignored and nothing is saved, so emptying the list goes through
     * clearDownloads.
     */
    public static void setDownloads(final ArrayList<MangaDownload> c) {
        if (c != null && c.size() > 0) {
            DownloadManager.downloads = c;
            saveDownloads();
        }
    }

    public static MangaDownload getDownload(final int index) {
        if (index >= 0 && index < getCount()) {
            return getDownloads().get(index);
        }
        return null;
    }

    /**
     * A download is a duplicate when an entry has the same title and an equal non-null site; two
     * entries with null sites never match, so both are kept. A null download or empty title is
     * ignored.
     */
    public static void addDownload(final MangaDownload mangaDownload) {
        if (mangaDownload != null && !TextUtils.isEmpty(mangaDownload.getTitle())) {
            boolean b = false;
            final Iterator<MangaDownload> iterator = getDownloads().iterator();
            while (iterator.hasNext()) {
                final MangaDownload mangaDownload2 = iterator.next();
                if (mangaDownload2.getTitle().equals(mangaDownload.getTitle()) && mangaDownload2.getSite() != null && mangaDownload2.getSite().equals(mangaDownload.getSite())) {
                    b = true;
                    break;
                }
            }
            if (!b) {
                getDownloads().add(mangaDownload);
                saveDownloads();
            }
            CloudSync.setDlChanged(true);
            // This runs even for a duplicate. With the flag false, a still-queued save of an
            // emptied list is skipped by SaveDownloadListTask, so it cannot overwrite the list
            // saved above.
            DownloadManager.refreshPending = false;
        }
    }

    public static void clearDownloads() {
        // When memory is empty this call can first load the saved list, which is then cleared; the
        // change is flagged only when there was something to clear.
        if (getDownloads().size() > 0) {
            CloudSync.setDlChanged(true);
        }
        // Set before clearing so that getDownloads, seeing an empty list, does not reload the old
        // file before the empty list is written.
        DownloadManager.refreshPending = true;
        getDownloads().clear();
        saveDownloads();
    }

    public static int indexOfDownload(final MangaDownload o) {
        return getDownloads().indexOf(o);
    }

    /**
     * Returns the index of the first entry whose raw title and tag equal the arguments, or -1 when
     * either argument is null or none matches.
     */
    public static int findDownloadIndex(final String s, final String s2) {
        if (s != null) {
            if (s2 != null) {
                for (int i = 0; i < getDownloads().size(); ++i) {
                    final MangaDownload o = getDownloads().get(i);
                    if (s.equals(o.getTitle()) && s2.equals(o.getTag())) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Unlike findDownloadIndex, the title argument is compared with the entry's title after
     * FileStorage.sanitizeFileName, so callers pass the file-name form.
     */
    public static boolean hasDownload(final String s, final String s2) {
        if (s != null) {
            if (s2 != null) {
                for (int i = 0; i < getDownloads().size(); ++i) {
                    final MangaDownload mangaDownload = getDownloads().get(i);
                    if (s.equals(FileStorage.sanitizeFileName(mangaDownload.getTitle())) && s2.equals(mangaDownload.getTag())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static MangaDownload findDownload(final String s, final String s2) {
        if (s != null) {
            if (s2 != null) {
                for (int i = 0; i < getDownloads().size(); ++i) {
                    final MangaDownload mangaDownload = getDownloads().get(i);
                    if (s.equals(mangaDownload.getTitle()) && s2.equals(mangaDownload.getTag())) {
                        return mangaDownload;
                    }
                }
            }
        }
        return null;
    }

    public static void setDownloadListener(final DownloadListener downloadListener) {
        DownloadManager.listener = downloadListener;
    }

    public static void setProgressListener(final ProgressListener progressListener) {
        DownloadManager.progressListener = progressListener;
    }

    public static void notifyFinished() {
        // Each call makes a new single-thread executor to run PreloadTask; it is shut down at once, so
        // its thread ends when the task has run.
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new PreloadTask());
        executor.shutdown();
    }

    /**
     * Resets the task's counters, then walks every page: a file already on disk counts as
     * downloaded and finished, any other page is queued on the new pool. Pool threads change the
     * same counters, but they wait for the task lock this loop holds until it ends.
     */
    static void startDownloads(final MangaDownload mangaDownload, final DownloadTask downloadTask, final PageRefList list, final int mangaIndex, final int chapterIndex) {
        // Each call replaces the pool; the old one is shut down, so its threads end once its pages
        // are done. The size comes from the "downloadThread" preference, which defaults to 3 threads.
        if (DownloadManager.pageExecutor != null) {
            DownloadManager.pageExecutor.shutdown();
        }
        DownloadManager.pageExecutor = Executors.newFixedThreadPool(PreferenceManager.getDefaultSharedPreferences(SharedApplication.appContext).getInt("downloadThread", 3));
        // The pool threads count this task's pages too, so its counters change only under its lock.
        synchronized (downloadTask) {
            downloadTask.finishedPageCount = 0;
            downloadTask.failedPageCount = 0;
            downloadTask.downloadedPages = 0;
            for (int i = 0; i < list.size(); ++i) {
                final String imageFileName = FileStorage.getImageFileName(downloadTask.getKey(), String.valueOf(i));
                final String comicFilePath = FileStorage.getComicFilePath(mangaDownload.getTag(), mangaDownload.getTitle(), imageFileName, SharedApplication.appContext);
                if (new File(comicFilePath).exists()) {
                    ++downloadTask.downloadedPages;
                    ++downloadTask.finishedPageCount;
                    // Clamped so progress never passes the total; e.g. 12 existing files for a
                    // 10-page task report 10.
                    if (downloadTask.downloadedPages >= downloadTask.getTotalPages()) {
                        downloadTask.downloadedPages = downloadTask.getTotalPages();
                    }
                    notifyProgress(downloadTask.downloadedPages, mangaIndex, chapterIndex);
                    // When every page already exists, the chapter is finished here.
                    if (list == null || downloadTask.finishedPageCount < list.size()) {
                        continue;
                    }
                    // A finish with any failed page adds one retry, unless the task is marked for
                    // refresh; isTooManyFailures turns true after three.
                    if (!downloadTask.getNeedsRefresh() && downloadTask.failedPageCount > 0) {
                        ++downloadTask.retryCount;
                    }
                    downloadTask.finishedPageCount = 0;
                    saveDownloads();
                    setPosition(-1, -1);
                    notifyFinished();
                }
                else {
                    // stopDownloads can shut the pool down during this loop; the check skips the
                    // remaining pages instead of submitting to a stopped pool, which would throw
                    // RejectedExecutionException.
                    if (DownloadManager.pageExecutor.isShutdown()) {
                        continue;
                    }
                    DownloadManager.pageExecutor.execute(new DownloadPageTask(mangaDownload, downloadTask, list, mangaIndex, chapterIndex, i, comicFilePath));
                }
            }
        }
    }

    /**
     * Downloads one page with the shared HTTP client; the PageResponseHandler writes the bytes to
     * filePath and updates the task's counters.
     */
    static void fetchPage(final DownloadTask downloadTask, final PageRefList list, final int mangaIndex, final int chapterIndex, final int pageIndex, final String filePath) {
        final String ref = list.getRef(pageIndex);
        final String url = list.getUrl(pageIndex);
        // An invalid URL sends no request, so no handler will finish this page; it is counted
        // failed and finished here, and if it is the last one the chapter's finish steps run here.
        if (!URLUtil.isValidUrl(url)) {
            synchronized (downloadTask) {
                ++downloadTask.failedPageCount;
                ++downloadTask.finishedPageCount;
                if (list == null || downloadTask.finishedPageCount < list.size()) {
                    return;
                }
                if (!downloadTask.getNeedsRefresh() && downloadTask.failedPageCount > 0) {
                    ++downloadTask.retryCount;
                }
                downloadTask.finishedPageCount = 0;
                saveDownloads();
                setPosition(-1, -1);
                notifyFinished();
            }
        }
        else {
            // The client is shared by the pool threads, so each page's headers go with its own
            // request.
            final ArrayList<Header> headers = new ArrayList<Header>();
            if (!TextUtils.isEmpty(ref)) {
                headers.add(new BasicHeader("Referer", ref));
            }
            headers.add(new BasicHeader("User-Agent", SharedApplication.getUserAgent()));
            // The response handler needs a Looper on the thread that makes it, so pool threads prepare one.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            HttpClient.getSyncClient().get(null, url, headers.toArray(new Header[0]), null, new PageResponseHandler(downloadTask, filePath, mangaIndex, chapterIndex, list));
        }
    }

    /**
     * Same counting as fetchPage, but through OkGo, whose ImageDownloadCallback saves the body
     * into the file's directory under its name and updates the counters.
     */
    static void downloadPageToFile(final DownloadTask downloadTask, final PageRefList list, final int mangaIndex, final int chapterIndex, final int pageIndex, final String filePath) {
        final String ref = list.getRef(pageIndex);
        final String url = list.getUrl(pageIndex);
        if (!URLUtil.isValidUrl(url)) {
            synchronized (downloadTask) {
                ++downloadTask.failedPageCount;
                ++downloadTask.finishedPageCount;
                if (list == null || downloadTask.finishedPageCount < list.size()) {
                    return;
                }
                if (!downloadTask.getNeedsRefresh() && downloadTask.failedPageCount > 0) {
                    ++downloadTask.retryCount;
                }
                downloadTask.finishedPageCount = 0;
                saveDownloads();
                setPosition(-1, -1);
                notifyFinished();
            }
        }
        else {
            final File file = new File(filePath);
            final com.lzy.okgo.request.GetRequest request = com.lzy.okgo.OkGo.get(url);
            request.headers("User-Agent", SharedApplication.getUserAgent());
            if (!TextUtils.isEmpty(ref)) {
                request.headers("Referer", ref);
            }
            request.execute(new ImageDownloadCallback(file.getParent(), file.getName(), downloadTask, mangaIndex, chapterIndex, list));
        }
    }

    /**
     * PageResponseHandler calls this on a disk-full write, so those tasks get no retry count and
     * count as finished in isAllFinished.
     */
    static void markAllForRefresh() {
        final Iterator<MangaDownload> iterator = getDownloads().iterator();
        while (iterator.hasNext()) {
            final Iterator<DownloadTask> iterator2 = iterator.next().getTasks().iterator();
            while (iterator2.hasNext()) {
                iterator2.next().setNeedsRefresh(true);
            }
        }
    }

    /**
     * Sends the count to whichever listeners are set; the return value is true in every case.
     */
    static boolean notifyProgress(final int downloadedPages, final int mangaIndex, final int chapterIndex) {
        if (DownloadManager.listener != null) {
            DownloadManager.listener.onDownloadUpdate(downloadedPages, mangaIndex, chapterIndex);
        }
        if (DownloadManager.progressListener != null) {
            DownloadManager.progressListener.onProgress(downloadedPages, mangaIndex);
        }
        return true;
    }

    /**
     * Without a pool only the flag is set. shutdownNow interrupts running page tasks and drops
     * queued ones; the list is then saved and the position cleared, and the finish callback is
     * skipped while the reader is active.
     */
    public static void stopDownloads() {
        DownloadManager.stopped = true;
        if (DownloadManager.pageExecutor != null) {
            DownloadManager.pageExecutor.shutdownNow();
            saveDownloads();
            setPosition(-1, -1);
            if (!MangaReader.isActive) {
                notifyFinished();
            }
        }
    }

    public static boolean isPosition(final int mangaIndex, final int chapterIndex) {
        return DownloadManager.state.chapterIndex == chapterIndex && DownloadManager.state.mangaIndex == mangaIndex;
    }

    public static boolean isCurrentItem(final int mangaIndex) {
        return DownloadManager.state.mangaIndex == mangaIndex;
    }

    public static boolean isCurrentManga(final MangaDownload mangaDownload) {
        final int indexOfDownload = indexOfDownload(mangaDownload);
        return indexOfDownload != -1 && DownloadManager.state.mangaIndex == indexOfDownload;
    }

    public static boolean hasActivePosition() {
        return DownloadManager.state.chapterIndex != -1 || DownloadManager.state.mangaIndex != -1;
    }

    static void setPosition(final int mangaIndex, final int chapterIndex) {
        DownloadManager.state.chapterIndex = chapterIndex;
        DownloadManager.state.mangaIndex = mangaIndex;
    }

    /**
     * Reads the allowDownloadInMobile preference, which is true when it was never set.
     */
    static boolean isMobileDownloadAllowed() {
        return PreferenceManager.getDefaultSharedPreferences(SharedApplication.appContext).getBoolean("allowDownloadInMobile", true);
    }

    /**
     * Removes in place each entry whose title or tag is null or empty; they are gathered first and
     * removed after the loop, since removing while iterating would throw
     * ConcurrentModificationException. A null list is ignored.
     */
    public static void removeInvalid(final ArrayList<MangaDownload> list) {
        final ArrayList<MangaDownload> c = new ArrayList<MangaDownload>();
        if (list != null) {
            for (final MangaDownload e : list) {
                if (e.getTitle() == null || e.getTitle().length() == 0 || e.getTag() == null || e.getTag().length() == 0) {
                    c.add(e);
                }
            }
            list.removeAll(c);
        }
    }

    /**
     * SaveDownloadListTask checks this before writing, so one null entry or empty title stops
     * every list save.
     */
    public static boolean isAllValid() {
        if (DownloadManager.downloads == null) {
            return false;
        }
        for (final MangaDownload mangaDownload : DownloadManager.downloads) {
            if (mangaDownload == null) {
                return false;
            }
            if (TextUtils.isEmpty(mangaDownload.getTitle())) {
                return false;
            }
        }
        return true;
    }
}
