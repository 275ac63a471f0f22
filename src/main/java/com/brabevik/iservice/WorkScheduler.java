package com.brabevik.iservice;

import android.content.Context;
import android.os.Build;

import androidx.work.Configuration;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

/**
 * Schedules the background work from the start: below API 26 the service alarm, from API 26 the three
 * periodic works (favourite updates every 3 hours, the cache check every 6 hours, the downloads check
 * every 15 minutes), each first run one period after the start.
 */
public class WorkScheduler {
    public static void schedule(Context context) {
        AlarmScheduler.scheduleRepeatingAlarm(context, System.currentTimeMillis(), BackgroundService.pollIntervalSeconds, BackgroundService.class, BackgroundService.serviceName);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        WorkManager workManager;
        try {
            workManager = WorkManager.getInstance(context);
        } catch (IllegalStateException notInitialized) {
            WorkManager.initialize(context, new Configuration.Builder().build());
            workManager = WorkManager.getInstance(context);
        }
        enqueue(workManager, "checkMangaUpdate", CheckMangaUpdateWorker.class, 3, TimeUnit.HOURS);
        enqueue(workManager, "autoClearCache", AutoClearCacheWorker.class, 6, TimeUnit.HOURS);
        enqueue(workManager, "checkDownload", CheckDownloadWorker.class, 15, TimeUnit.MINUTES);
    }

    static void enqueue(WorkManager workManager, String name, Class<? extends ListenableWorker> worker, long interval, TimeUnit unit) {
        workManager.enqueueUniquePeriodicWork(name, ExistingPeriodicWorkPolicy.KEEP,
                new PeriodicWorkRequest.Builder(worker, interval, unit).setInitialDelay(interval, unit).build());
    }
}
