package com.brabevik.download;

import android.os.Handler;

import com.brabevik.data.PageRefList;
import com.brabevik.imanga.SharedApplication;
import com.brabevik.c.StorageSpace;
import com.loopj.android.http.BinaryHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;

/**
 * Receives one page's bytes from the async HTTP client and keeps the task's downloaded, failed and
 * finished counters up to date.
 */
class PageResponseHandler extends BinaryHttpResponseHandler {
    final DownloadTask task;
    final String filePath;
    final PageRefList pageSource;
    final int mangaIndex;
    final int chapterIndex;

    PageResponseHandler(DownloadTask task, String filePath, int mangaIndex, int chapterIndex, PageRefList pageSource) {
        this.task = task;
        this.filePath = filePath;
        this.mangaIndex = mangaIndex;
        this.chapterIndex = chapterIndex;
        this.pageSource = pageSource;
    }

    @Override // com.loopj.android.http.BinaryHttpResponseHandler
    public void onSuccess(int statusCode, Header[] headers, byte[] fileData) {
        synchronized (this.task) {
            // The page counts as downloaded only once its file is written; a failed write counts as
            // a failed page, so the chapter is tried again.
            if (FileStorage.copyStreamToFile(new ByteArrayInputStream(fileData), this.filePath)) {
                this.task.downloadedPages++;
                // Clamped so the progress never goes past the total. For example, 21 of 20 is reported
                // as 20.
                if (this.task.downloadedPages >= this.task.getTotalPages()) {
                    this.task.downloadedPages = this.task.getTotalPages();
                }
                DownloadManager.notifyProgress(this.task.downloadedPages, this.mangaIndex, this.chapterIndex);
                return;
            }
            this.task.failedPageCount++;
            long spaceAvailable = StorageSpace.getFreeMegabytes(FileStorage.getStoragePath(SharedApplication.appContext));
            // A failed write is treated as disk-full only when the available space is under 5.
            // Otherwise it is only counted as failed.
            if (spaceAvailable >= 5) {
                return;
            }
            DownloadManager.markAllForRefresh();
            DownloadManager.stopDownloads();
            if (SharedApplication.appContext != null) {
                // Toasts must be shown on the main looper, and this callback can run elsewhere.
                new Handler(SharedApplication.appContext.getMainLooper()).post(new DiskFullToast(this));
            }
        }
    }

    @Override // com.loopj.android.http.AsyncHttpResponseHandler
    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable error) {
        synchronized (this.task) {
            this.task.failedPageCount++;
        }
    }

    @Override // com.loopj.android.http.AsyncHttpResponseHandler
    public void onCancel() {
        synchronized (this.task) {
            this.task.failedPageCount++;
        }
    }

    @Override // com.loopj.android.http.AsyncHttpResponseHandler
    public void onRetry(int retryNo) {
        // The library calls onFailure only after the last attempt, so a retry leaves the failure
        // count as it is.
    }

    @Override // com.loopj.android.http.AsyncHttpResponseHandler
    public void onFinish() {
        synchronized (this.task) {
            // onFinish runs once per page whatever the outcome, so it decides when the chapter is
            // done.
            this.task.finishedPageCount++;
            if (this.pageSource == null || this.task.finishedPageCount < this.pageSource.size()) {
                return;
            }
            // A chapter that ends with failures uses up one retry, unless it is already flagged for
            // refresh.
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
