package com.brabevik.imore;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Does the deletion for the adjusted position, using the same mapping as the click handler.
 */
class StorageDeleteTask implements Runnable {
    final StorageDeleteConfirmListener task;
    final MaterialDialog progressDialog;

    StorageDeleteTask(StorageDeleteConfirmListener task, MaterialDialog deletingProgressDialog) {
        this.task = task;
        this.progressDialog = deletingProgressDialog;
    }

    @Override
    public void run() {
        if (task.position == OverallStorageManager.sizeItems.size() + 3) {
            task.parent.activity.clearAppCache();
        } else if (task.position == OverallStorageManager.sizeItems.size() + 2) {
            OverallStorageManager.clearCoverCache(task.parent.activity.getApplicationContext());
            // Only cacheFileSize is reset here; cacheFolderSize is reset later on the UI thread.
            task.parent.activity.imageCacheSize = 0;
        } else {
            String name = (String) OverallStorageManager.sizeItems.get(task.position - 1).get("SizeWebsiteName");
            task.parent.activity.deleteFolderByName(name);
        }

        try {
            // A minimum one-second delay keeps the deleting dialog visible even for fast
            // deletions.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        task.parent.activity.runOnUiThread(new StorageDeleteDoneTask(this));
    }
}
