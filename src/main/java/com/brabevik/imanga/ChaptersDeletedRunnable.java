package com.brabevik.imanga;

import com.brabevik.download.DownloadManager;

import java.util.ArrayList;

/**
 * Ends a chapter deletion from the detail page on the UI thread: the deleted chapters leave the
 * manga's download queue, the queue is saved, and the downloaded marks are read again.
 */
class ChaptersDeletedRunnable implements Runnable {
    final DeleteChaptersTask task;
    final ArrayList<String> chapterNames;

    ChaptersDeletedRunnable(DeleteChaptersTask t, ArrayList<String> names) {
        task = t;
        chapterNames = names;
    }

    @Override
    public void run() {
        if (task.callback != null) {
            task.callback.removeTasks(chapterNames);
            DownloadManager.saveDownloads();
        }
        task.activity.loadDownloadedIndexes();
        task.activity.refreshList();
    }
}
