package com.brabevik.download;

import com.brabevik.imanga.SharedApplication;

import java.util.ArrayList;

/**
 * Serializes the downloads list on queueExecutor.
 */
class SaveDownloadListTask implements Runnable {

    final ArrayList downloads;

    SaveDownloadListTask(ArrayList arrayList) {
        this.downloads = arrayList;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (!DownloadManager.isAllValid()) {
            return;
        }
        // An empty list is written only after clearDownloads, so an empty in-memory list does not
        // replace a good file.
        if (DownloadManager.refreshPending || this.downloads.size() != 0) {
            FileStorage.serializeToFile(this.downloads, FileStorage.getDownloadsPath(SharedApplication.appContext));
            // Only the save of the emptied list ends the clear; an earlier save still queued does not.
            if (this.downloads.size() == 0) {
                DownloadManager.refreshPending = false;
            }
        }
    }
}
