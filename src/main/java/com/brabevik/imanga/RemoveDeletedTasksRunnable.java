package com.brabevik.imanga;

import com.brabevik.download.DownloadManager;

import java.util.ArrayList;

/**
 * List callback run
 */
class RemoveDeletedTasksRunnable implements Runnable {
    final DeleteChaptersTask task;
    final ArrayList items;

    RemoveDeletedTasksRunnable(DeleteChaptersTask task, ArrayList items) {
        this.task = task;
        this.items = items;
    }

    @Override
    public void run() {
        // With no download, the results are dropped without error. The deleted chapters leave the
        // manga's download queue, which is saved.
        if (task.download != null) {
            task.download.removeTasks(items);
            DownloadManager.saveDownloads();
        }
    }
}
