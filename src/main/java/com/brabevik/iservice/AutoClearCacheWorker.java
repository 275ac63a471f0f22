/*
 * Runs as a WorkManager job. doWork checks the auto-delete preference, then compares the stored
 * clear timestamps against a fixed 24-hour window and calls OverallStorageManager for each cache
 * that is due.
 */
package com.brabevik.iservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.brabevik.c.AdRemoval;
import com.brabevik.imore.OverallStorageManager;
import com.nostra13.universalimageloader.utils.StorageUtils;

/**
 * Worker that clears the image and cover caches once a day when automatic
 * deletion of the image cache is enabled.
 */
public class AutoClearCacheWorker extends Worker {

    public AutoClearCacheWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        clearCacheIfDue();
        // Success is returned whatever the checks decide, so WorkManager never retries a skipped
        // or partial clear.
        return Result.success();
    }

    void clearCacheIfDue() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // A missing preference counts as enabled.
        if (!preferences.getBoolean("autoDeleteImageCache", true)) {
            return;
        }
        if (isCoverCacheExpired(getApplicationContext())) {
            long cacheSize = AdRemoval.getDirectorySize(StorageUtils.getIndividualCacheDirectory(getApplicationContext()))
                    + AdRemoval.getDirectorySize(StorageUtils.getCacheDirectory(getApplicationContext()));
            // The cover cache is cleared only if both cache directories together measure at least
            // 1000 by getDirectorySize; the image cache below has no size check.
            if (cacheSize >= 1000) {
                OverallStorageManager.clearCoverCache(getApplicationContext());
            }
        }
        if (isImageCacheExpired(getApplicationContext())) {
            OverallStorageManager.clearImageCache(getApplicationContext());
        }
    }

    boolean isImageCacheExpired(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // 86400000 ms is 24 hours. A missing timestamp reads as 0, so the first run always counts
        // as expired.
        return System.currentTimeMillis()
                - preferences.getLong("clearImageCacheTime", 0L)
                >= 86400000L;
    }

    boolean isCoverCacheExpired(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return System.currentTimeMillis()
                - preferences.getLong("clearCoverCacheTime", 0L)
                >= 86400000L;
    }
}
