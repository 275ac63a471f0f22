/*
 * Background job that clears the cover cache and deletes each subdirectory under the storage path.
 * It then calls DownloadManager.clearDownloads and posts ClearStorageDoneTask to the UI thread
 * with the same dialog. totalSize is zeroed before any deletion.
 */
package com.brabevik.imore;

import com.brabevik.download.DownloadManager;
import com.brabevik.download.FileStorage;

import java.io.File;

class ClearStorageTask implements Runnable {
    final OverallStorageManager storageManager;
    final com.afollestad.materialdialogs.MaterialDialog dialog;

    ClearStorageTask(OverallStorageManager storageManager, com.afollestad.materialdialogs.MaterialDialog dialog) {
        this.storageManager = storageManager;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        OverallStorageManager.clearCoverCache(storageManager.getApplicationContext());
        storageManager.totalSize = 0l;
        File[] files = new File(FileStorage.getStoragePath(storageManager.getApplicationContext())).listFiles();
        // listFiles returns null when the path is not a readable directory, and then no folder is
        // deleted.
        if (files != null) {
            for (File file : files) {
                // Only directories are removed; plain files at the top of the storage path stay.
                if (!file.isFile()) {
                    FileStorage.deleteRecursive(file);
                }
            }
        }
        DownloadManager.clearDownloads();
        storageManager.runOnUiThread(new ClearStorageDoneTask(this));
    }
}
