/*
 * Background part of a confirmed storage delete. It clears the app cache for the index row, the
 * cover cache for the image-cache row, or the named site's folder for a site row. It then hands
 * over to StorageDeleteDoneTask on the UI thread.
 */
package com.brabevik.imore;

import com.afollestad.materialdialogs.MaterialDialog;

class StorageDeleteTask implements Runnable {
    final StorageDeleteConfirmListener confirmListener;
    final MaterialDialog progressDialog;

    StorageDeleteTask(StorageDeleteConfirmListener confirmListener, MaterialDialog progressDialog) {
        this.confirmListener = confirmListener;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        if (confirmListener.position == OverallStorageManager.sizeItems.size() + 3) {
            confirmListener.parent.activity.clearAppCache();
        } else if (confirmListener.position == OverallStorageManager.sizeItems.size() + 2) {
            OverallStorageManager.clearCoverCache(confirmListener.parent.activity.getApplicationContext());
            // imageCacheSize is reset here and again on the UI thread.
            confirmListener.parent.activity.imageCacheSize = 0;
        } else {
            // Site rows start at position 1, so position 1 reads sizeItems entry 0.
            String name = (String) OverallStorageManager.sizeItems.get(confirmListener.position - 1).get("SizeWebsiteName");
            confirmListener.parent.activity.deleteFolderByName(name);
        }

        // The one-second pause keeps the progress dialog up at least that long. An interrupt only
        // prints the trace, and the completion is still posted.
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        confirmListener.parent.activity.runOnUiThread(new StorageDeleteDoneTask(this));
    }
}
