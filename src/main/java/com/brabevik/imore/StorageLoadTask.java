/*
 * Computes the storage size list into the static sizeItems, which the delete classes index, then
 * posts StorageLoadDoneTask to the UI thread.
 */
package com.brabevik.imore;

class StorageLoadTask implements Runnable {
    final OverallStorageManager activity;

    StorageLoadTask(OverallStorageManager activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        OverallStorageManager.sizeItems = activity.computeCacheList();
        activity.runOnUiThread(new StorageLoadDoneTask(this));
    }
}
