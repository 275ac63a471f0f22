/*
 * Runs on the UI thread after ClearCacheTask finishes: closes its dialog, publishes the rebuilt
 * list as sizeItems, then refreshes the adapter and size label.
 */
package com.brabevik.imore;

class ClearCacheDoneTask implements Runnable {
    final ClearCacheTask task;

    ClearCacheDoneTask(ClearCacheTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.dialog.cancel();
        OverallStorageManager.sizeItems = task.items;
        task.storageManager.adapter.notifyDataSetChanged();
        task.storageManager.updateSizeText(task.storageManager.sizeTextView);
    }
}
