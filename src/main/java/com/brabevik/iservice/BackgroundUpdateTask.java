package com.brabevik.iservice;

import com.brabevik.download.DownloadManager;

import java.util.TimerTask;

/**
 * Timer tick that records download state, then rechecks it one second later on the service
 * handler.
 */
class BackgroundUpdateTask extends TimerTask {
    final BackgroundService service;

    BackgroundUpdateTask(BackgroundService backgroundService) {
        this.service = backgroundService;
    }

    @Override
    public void run() {
        this.service.wasNetworkReady = DownloadManager.hasActivePosition();
        this.service.handler.postDelayed(new DelayedUpdateCheck(this), 1000L);
    }
}
