package com.brabevik.imore;

class ClearCacheTask implements Runnable {
    final OverallStorageManager storageManager;
    final com.afollestad.materialdialogs.MaterialDialog dialog;
    java.util.ArrayList<java.util.HashMap<String, Object>> items;

    ClearCacheTask(OverallStorageManager storageManager, com.afollestad.materialdialogs.MaterialDialog dialog) {
        this.storageManager = storageManager;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Clears before resetting, then rebuilds the list off the UI thread; ClearCacheDoneTask
        // puts it in sizeItems as it notifies the adapter, so the list never changes under the adapter.
        OverallStorageManager.clearImageCache(storageManager.getApplicationContext());
        OverallStorageManager.clearCoverCache(storageManager.getApplicationContext());
        storageManager.totalSize = 0l;
        items = storageManager.computeCacheList();
        storageManager.runOnUiThread(new ClearCacheDoneTask(this));
    }
}
