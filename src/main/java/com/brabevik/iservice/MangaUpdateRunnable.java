/*
 * Runs on the main thread to refresh manga data. It sets up the image loader, then checks the
 * database and other sites only when the app is present, the network is up, auto-check is enabled
 * and the entrance screen is inactive.
 */
package com.brabevik.iservice;

import com.brabevik.c.NetworkUtil;
import com.brabevik.imanga.EntranceAC;
import com.brabevik.imanga.SharedApplication;

class MangaUpdateRunnable implements Runnable {
    final CheckMangaUpdateWorker worker;

    MangaUpdateRunnable(CheckMangaUpdateWorker worker) {
        this.worker = worker;
    }

    @Override
    public void run() {
        worker.initImageLoader(3);
        // The application context must be a SharedApplication, or this cast fails.
        SharedApplication app = (SharedApplication) worker.getApplicationContext();
        boolean hasNetwork = NetworkUtil.isNetworkAvailable(worker.getApplicationContext());
        boolean autoCheckEnabled = CheckMangaUpdateWorker.isMangaUpdateEnabled(worker.getApplicationContext());
        boolean isEntranceActive = EntranceAC.isActive;
        if (app != null && hasNetwork && autoCheckEnabled && !isEntranceActive) {
            app.checkDbUpdate();
            app.refreshOtherWebsites(true);
        }
    }
}
