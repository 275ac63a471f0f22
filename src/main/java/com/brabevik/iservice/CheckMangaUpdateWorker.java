/*
 * WorkManager job that hands the manga update to MangaUpdateRunnable on the main looper and
 * reports success at once. It exposes the update preference and a once-only image loader setup for
 * that runnable.
 */
package com.brabevik.iservice;

import android.content.Context;
import android.os.Handler;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.brabevik.c.HeaderImageDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class CheckMangaUpdateWorker extends Worker {
    public CheckMangaUpdateWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        postUpdateOnMainThread();
        // Success is returned before the posted runnable runs, so failures there do not affect the
        // work result.
        return Result.success();
    }

    void postUpdateOnMainThread() {
        new Handler(getApplicationContext().getMainLooper()).post(new MangaUpdateRunnable(this));
    }

    public static boolean isMangaUpdateEnabled(Context context) {
        // Only the preference is read here, defaulting to true; unlike
        // BackgroundService.isMangaUpdateDue, there is no 20-minute check.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("autoCheckMangaUpdate", true);
    }

    void initImageLoader(int threadPriority) {
        if (ImageLoader.getInstance().isInited()) {
            return;
        }
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .imageDownloader(new HeaderImageDownloader(getApplicationContext()))
                .threadPriority(threadPriority)
                .build();
        ImageLoader.getInstance().init(config);
    }
}
