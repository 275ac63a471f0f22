package com.brabevik.iservice;

import com.brabevik.download.DownloadManager;
import com.brabevik.ireader.MangaReader;

/**
 * Delayed part of the download check: queues task 3 and reports completion only if nothing was or
 * is downloading and the reader is closed.
 */
class DownloadCheckRunnable implements Runnable {
    final CheckDownloadWorker worker;
    final boolean initiallyOnline;

    DownloadCheckRunnable(CheckDownloadWorker worker, boolean initiallyOnline) {
        this.worker = worker;
        this.initiallyOnline = initiallyOnline;
    }

    @Override
    public void run() {
        worker.enqueueTask(3);
        if (!initiallyOnline && !DownloadManager.hasActivePosition() && !MangaReader.isActive) {
            DownloadManager.notifyFinished();
        }
    }
}
