package com.brabevik.iservice;

import com.brabevik.c.NetworkUtil;
import com.brabevik.imanga.EntranceAC;
import com.brabevik.imanga.SharedApplication;

/**
 * Main-thread update step for the service: sets up the image loader, then refreshes data only
 * when online, due, and the entrance screen is inactive.
 */
class ServiceUpdateRunnable implements Runnable {
    final BackgroundService service;

    ServiceUpdateRunnable(BackgroundService backgroundService) {
        this.service = backgroundService;
    }

    @Override
    public void run() {
        this.service.initImageLoader(3);
        SharedApplication application = (SharedApplication) this.service.getApplication();
        // The application object is checked for null before the refresh calls on it.
        if (application != null && NetworkUtil.isNetworkAvailable(this.service.getApplicationContext()) && BackgroundService.isMangaUpdateDue(this.service.getApplicationContext()) && !EntranceAC.isActive) {
            application.checkDbUpdate();
            application.refreshOtherWebsites(true);
        }
    }
}
