package com.brabevik.iservice;

import com.brabevik.download.DownloadManager;
import com.brabevik.ireader.MangaReader;

/**
 * Delayed part of the download check: sets up the image loader and reports completion only if
 * nothing was or is downloading and the reader is closed.
 */
class DownloadCheckRunnable implements Runnable {
    final CheckDownloadWorker worker;
    final boolean initiallyDownloading;

    DownloadCheckRunnable(CheckDownloadWorker worker, boolean initiallyDownloading) {
        this.worker = worker;
        this.initiallyDownloading = initiallyDownloading;
    }

    @Override
    public void run() {
        worker.initImageLoader(3);
        if (!initiallyDownloading && !DownloadManager.hasActivePosition() && !MangaReader.isActive) {
            DownloadManager.notifyFinished();
        }
    }
}
