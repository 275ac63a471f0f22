/*
 * Sets up the image loader of the timer task's service with 3, then calls
 * DownloadManager.notifyFinished only when that service was not downloading, no download position
 * is active and MangaReader is not active.
 */
package com.brabevik.iservice;

import com.brabevik.download.DownloadManager;
import com.brabevik.ireader.MangaReader;

class DelayedDownloadCheck implements Runnable {
    final DownloadCheckTimerTask parentTask;

    DelayedDownloadCheck(DownloadCheckTimerTask timerTask) {
        this.parentTask = timerTask;
    }

    @Override
    public void run() {
        this.parentTask.service.initImageLoader(3);
        if (!this.parentTask.service.wasDownloading && !DownloadManager.hasActivePosition() && !MangaReader.isActive) {
            DownloadManager.notifyFinished();
        }
    }
}
