package com.brabevik.imore;

class RecalculateStorageTask implements Runnable {
    final OverallStorageManager storageManager;
    final com.afollestad.materialdialogs.MaterialDialog dialog;

    RecalculateStorageTask(OverallStorageManager storageManager, com.afollestad.materialdialogs.MaterialDialog dialog) {
        this.storageManager = storageManager;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Clears before resetting, then rebuilds sizeItems off the UI thread; the adapter is
        // notified only afterwards in RecalculateStorageDoneTask.
        OverallStorageManager.clearImageCache(storageManager.getApplicationContext());
        OverallStorageManager.clearCoverCache(storageManager.getApplicationContext());
        storageManager.totalSize = 0l;
        OverallStorageManager.sizeItems = storageManager.computeCacheList();
        storageManager.runOnUiThread(new RecalculateStorageDoneTask(this));
    }
}
