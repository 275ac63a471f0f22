package com.brabevik.download;

import com.brabevik.data.PageRefList;

import java.io.File;

/**
 * Completion callback for the file-download path. The counters mirror PageResponseHandler.
 */
class ImageDownloadCallback extends com.c.a.c.d_2 {
    final DownloadTask task;
    final PageRefList pageSource;
    final int mangaIndex;
    final int chapterIndex;

    ImageDownloadCallback(String path, String name, DownloadTask task, int mangaIndex, int chapterIndex, PageRefList pageSource) {
        super(path, name);
        this.task = task;
        this.mangaIndex = mangaIndex;
        this.chapterIndex = chapterIndex;
        this.pageSource = pageSource;
    }

    @Override
    public void a(com.c.a.k.a.e<File, ? extends com.c.a.k.a.e> request) {
        super.a(request);
    }

    // Page saved successfully
    @Override
    public void a(com.c.a.j.d_2<File> response) {
        synchronized (this.task) {
            this.task.downloadedPages++;
            // Clamped so that duplicate successes cannot push progress past the total.
            if (this.task.downloadedPages >= this.task.getTotalPages()) {
                this.task.downloadedPages = this.task.getTotalPages();
            }
            DownloadManager.notifyProgress(this.task.downloadedPages, this.mangaIndex, this.chapterIndex);
        }
    }

    // Page download failed
    @Override
    public void b(com.c.a.j.d_2<File> response) {
        super.b(response);
        synchronized (this.task) {
            this.task.failedPageCount++;
        }
    }

    // Request finished, either way
    @Override
    public void a() {
        // Runs after success or failure alike, and counts toward the end-of-chapter check.
        super.a();
        synchronized (this.task) {
            this.task.finishedPageCount++;
            if (this.pageSource == null || this.task.finishedPageCount < this.pageSource.size()) {
                return;
            }
            // The chapter finished with failures, so one retry is used up. After three,
            // isTooManyFailures is true.
            if (!this.task.getNeedsRefresh() && this.task.failedPageCount > 0) {
                this.task.retryCount++;
            }
            // Reset so that a later restart of this chapter counts again from zero.
            this.task.finishedPageCount = 0;
            DownloadManager.saveDownloads();
            DownloadManager.setPosition(-1, -1);
            DownloadManager.notifyFinished();
        }
    }
}
