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
        // Clears before resetting, then rebuilds sizeList off the UI thread; the adapter is
        // notified only afterwards in RecalculateStorageDoneTask.
        OverallStorageManager.clearStorage(storageManager.getApplicationContext());
        OverallStorageManager.resetStorage(storageManager.getApplicationContext());
        storageManager.totalSize = 0l;
        OverallStorageManager.sizeList = storageManager.buildStorageList();
        storageManager.runOnUiThread(new RecalculateStorageDoneTask(this));
    }
}
