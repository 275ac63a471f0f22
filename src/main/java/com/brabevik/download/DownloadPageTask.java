/*
 * Runnable queued on the page pool by startDownloads for one page of a chapter task. It returns at
 * once if its thread was interrupted, then sends the page through fetchPage or through
 * downloadPageToFile, chosen per site and Android version. Either path counts the page on the
 * shared DownloadTask under its lock.
 */
package com.brabevik.download;

import android.os.Build;

import com.brabevik.data.PageRefList;
import com.brabevik.imanga.SharedApplication;

class DownloadPageTask implements Runnable {
    final MangaDownload manga;
    final PageRefList pageSource;
    final String filePath;
    final int mangaIndex;
    final int chapterIndex;
    final int pageIndex;
    final DownloadTask task;

    DownloadPageTask(MangaDownload manga, DownloadTask task, PageRefList pageSource, int mangaIndex, int chapterIndex, int pageIndex, String filePath) {
        this.manga = manga;
        this.task = task;
        this.pageSource = pageSource;
        this.mangaIndex = mangaIndex;
        this.chapterIndex = chapterIndex;
        this.pageIndex = pageIndex;
        this.filePath = filePath;
    }

    @Override // java.lang.Runnable
    public void run() {
        // shutdownNow from stopDownloads interrupts pool threads; a page whose thread is already
        // interrupted is skipped without being counted.
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        // The loopj path is used only when usesOkHttp is false for the manga's tag and the device
        // runs above API 23; e.g. on API 23 every site goes through OkGo.
        boolean useHttpClient = !SharedApplication.getSiteConfig().usesOkHttp(this.manga.getTag()) && Build.VERSION.SDK_INT > Build.VERSION_CODES.M;
        if (!useHttpClient) {
            DownloadManager.downloadPageToFile(this.task, this.pageSource, this.mangaIndex, this.chapterIndex, this.pageIndex, this.filePath);
            return;
        }
        try {
            DownloadManager.fetchPage(this.task, this.pageSource, this.mangaIndex, this.chapterIndex, this.pageIndex, this.filePath);
        } catch (Exception e) {
            // An exception from fetchPage means no handler will finish this page, so it is counted
            // failed and finished here, with the same last-page steps as the handlers.
            synchronized (this.task) {
                this.task.failedPageCount++;
                this.task.finishedPageCount++;
                if (this.pageSource == null || this.task.finishedPageCount < this.pageSource.size()) {
                    return;
                }
                if (!this.task.getNeedsRefresh() && this.task.failedPageCount > 0) {
                    this.task.retryCount++;
                }
                this.task.finishedPageCount = 0;
                DownloadManager.saveDownloads();
                DownloadManager.setPosition(-1, -1);
                DownloadManager.notifyFinished();
            }
        }
    }
}
