/*
 * Polls downloads and refreshes manga data from a started service. onCreate starts a timer whose
 * task records the download state and posts a delayed check to the handler. Each start command
 * posts an update onto the main looper when auto-check is on, then clears caches whose stored
 * timestamps are older than their intervals. Below Jelly Bean MR2 the service also runs in the
 * foreground.
 */
package com.brabevik.iservice;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.brabevik.c.AdRemoval;
import com.brabevik.c.HeaderImageDownloader;
import com.brabevik.imore.OverallStorageManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.Timer;
import java.util.TimerTask;

public class BackgroundService extends Service {
    public static String serviceName = "com.brabevik.iservice.MService";
    /**
     * 10800 seconds, or three hours; the boot receiver uses it as the alarm interval.
     */
    public static long pollIntervalSeconds = 60L * 180L;
    /**
     * 86400 seconds, or one day; the due checks multiply it by 1000.
     */
    static long imageCacheIntervalSeconds = 60L * 60L * 24L;
    static long coverCacheIntervalSeconds = 60L * 60L * 24L;
    /**
     * The timer task writes this on the timer thread, holding the download state from before its
     * one-second delay.
     */
    boolean wasDownloading = false;
    Timer timer = new Timer();
    /**
     * Created during construction, so it posts to the thread that builds the service, which for a
     * service is the main thread.
     */
    Handler handler = new Handler();
    TimerTask periodicTask = new DownloadCheckTimerTask(this);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    void postUpdateOnMainThread() {
        new Handler(getMainLooper()).post(new ServiceUpdateRunnable(this));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // First run after 5 seconds, then every 300000 ms (five minutes) until onDestroy.
        this.timer.schedule(this.periodicTask, 5000L, 300000L);
        boolean belowJellyBeanMr2 = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2;
        if (belowJellyBeanMr2) {
            startForegroundNotification();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This only tests the preference; the 20-minute rule is applied later inside the posted
        // runnable.
        if (isAutoCheckEnabled(getApplicationContext())) {
            postUpdateOnMainThread();
        }
        clearCachesIfNeeded();
        // Passes START_FLAG_REDELIVERY as the flags argument instead of the received flags.
        return super.onStartCommand(intent, START_FLAG_REDELIVERY, startId);
    }

    @Override
    public void onDestroy() {
        // The timer started in onCreate stops with the service.
        timer.cancel();
        super.onDestroy();
    }

    public static boolean isMangaUpdateDue(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Due after more than 1200000 ms (20 minutes) since updateDBTime. A missing time of 0
        // makes it due at once, and the preference then decides.
        if (System.currentTimeMillis() - preferences.getLong("updateDBTime", 0L) > 1200000L) {
            return preferences.getBoolean("autoCheckMangaUpdate", true);
        }
        return false;
    }

    boolean isImageCacheDue(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return System.currentTimeMillis() - preferences.getLong("clearImageCacheTime", 0L) >= imageCacheIntervalSeconds * 1000L;
    }

    boolean isCoverCacheDue(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return System.currentTimeMillis() - preferences.getLong("clearCoverCacheTime", 0L) >= coverCacheIntervalSeconds * 1000L;
    }

    boolean isAutoCheckEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("autoCheckMangaUpdate", true);
    }

    void clearCachesIfNeeded() {
        if (isCoverCacheDue(getApplicationContext())) {
            long cacheSize = AdRemoval.getDirectorySize(StorageUtils.getIndividualCacheDirectory(getApplicationContext()))
                    + AdRemoval.getDirectorySize(StorageUtils.getCacheDirectory(getApplicationContext()));
            // The cover cache clears only when the two cache directories together measure at least
            // 1000; the image cache below has no size limit.
            if (cacheSize >= 1000) {
                OverallStorageManager.clearCoverCache(getApplicationContext());
            }
        }
        if (isImageCacheDue(getApplicationContext())) {
            OverallStorageManager.clearImageCache(getApplicationContext());
        }
    }

    void initImageLoader(int threadPriority) {
        // Sets up the image loader with the manga downloader only once; later calls do nothing.
        if (ImageLoader.getInstance().isInited()) {
            return;
        }
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).imageDownloader(new HeaderImageDownloader(this)).threadPriority(threadPriority).build();
        ImageLoader.getInstance().init(config);
    }

    void startForegroundNotification() {
        // Runs only below Jelly Bean MR2. A bare Notification with ongoing and no-clear flags
        // keeps the service in the foreground under id 1.
        Notification notification = new Notification();
        notification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        startForeground(1, notification);
    }
}
