/*
 * On each tick, stores in the service whether a download is active, then posts a
 * DelayedDownloadCheck to the service's handler one second later.
 */
package com.brabevik.iservice;

import com.brabevik.download.DownloadManager;

import java.util.TimerTask;

class DownloadCheckTimerTask extends TimerTask {
    final BackgroundService service;

    DownloadCheckTimerTask(BackgroundService backgroundService) {
        this.service = backgroundService;
    }

    @Override
    public void run() {
        this.service.wasDownloading = DownloadManager.hasActivePosition();
        this.service.handler.postDelayed(new DelayedDownloadCheck(this), 1000L);
    }
}
