package com.brabevik.iservice;

import com.brabevik.download.DownloadManager;
import com.brabevik.ireader.MangaReader;

/**
 * Fires the finished notification only if no download was active on either sample and the reader
 * is closed.
 */
class DelayedUpdateCheck implements Runnable {
    final BackgroundUpdateTask parentTask;

    DelayedUpdateCheck(BackgroundUpdateTask backgroundUpdateTask) {
        this.parentTask = backgroundUpdateTask;
    }

    @Override
    public void run() {
        this.parentTask.service.enqueueTask(3);
        if (!this.parentTask.service.wasNetworkReady && !DownloadManager.hasActivePosition() && !MangaReader.isActive) {
            DownloadManager.notifyFinished();
        }
    }
}
