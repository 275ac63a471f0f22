/*
 * WorkManager job that samples whether a download is active, waits a second, and then lets
 * DownloadCheckRunnable compare that sample with the current state. It also offers a once-only
 * image loader setup for that runnable.
 */
package com.brabevik.iservice;

import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.brabevik.c.HeaderImageDownloader;
import com.brabevik.download.DownloadManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class CheckDownloadWorker extends Worker {
    public CheckDownloadWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Sampled before the sleep so the runnable reports completion only when no download was
        // active at either moment.
        boolean initiallyDownloading = DownloadManager.hasActivePosition();
        // The worker's own thread waits the second, then runs the check and returns.
        SystemClock.sleep(1000);
        new DownloadCheckRunnable(this, initiallyDownloading).run();
        return Result.success();
    }

    void initImageLoader(int threadPriority) {
        if (ImageLoader.getInstance().isInited()) {
            return;
        }
        // Built from the application context, which outlives this worker.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .imageDownloader(new HeaderImageDownloader(getApplicationContext()))
                .threadPriority(threadPriority)
                .build();
        ImageLoader.getInstance().init(config);
    }
}
