/*
 * OkGo file callback for one page from downloadPageToFile: the parent FileCallback saves the body
 * under the given directory and name, and this class counts the page on the shared DownloadTask
 * under its lock. Success raises the downloaded count and reports progress, an error raises the
 * failed count, and onFinish, run after either, counts the page finished and, on the last page,
 * saves, clears the position and starts notifyFinished.
 */
package com.brabevik.download;

import com.brabevik.data.PageRefList;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;

class ImageDownloadCallback extends FileCallback {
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
    public void onStart(Request<File, ? extends Request> request) {
        super.onStart(request);
    }

    // Page saved successfully
    @Override
    public void onSuccess(Response<File> response) {
        // Clamped to the total, as in startDownloads, so progress never passes getTotalPages.
        synchronized (this.task) {
            this.task.downloadedPages++;
            if (this.task.downloadedPages >= this.task.getTotalPages()) {
                this.task.downloadedPages = this.task.getTotalPages();
            }
            DownloadManager.notifyProgress(this.task.downloadedPages, this.mangaIndex, this.chapterIndex);
        }
    }

    // Page download failed
    @Override
    public void onError(Response<File> response) {
        super.onError(response);
        synchronized (this.task) {
            this.task.failedPageCount++;
        }
    }

    // Request finished, either way
    @Override
    public void onFinish() {
        super.onFinish();
        synchronized (this.task) {
            this.task.finishedPageCount++;
            if (this.pageSource == null || this.task.finishedPageCount < this.pageSource.size()) {
                return;
            }
            // A finish with failed pages adds a retry unless the task is marked for refresh; the
            // finished counter then resets for the next run.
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
