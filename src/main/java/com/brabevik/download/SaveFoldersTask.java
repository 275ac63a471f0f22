package com.brabevik.download;

import android.text.TextUtils;

import com.brabevik.imanga.SharedApplication;

/**
 * Persists RecentFolders both as a serialized object and as cached JSON.
 */
class SaveFoldersTask implements Runnable {

    SaveFoldersTask() {
    }

    @Override // java.lang.Runnable
    public void run() {
        // The class lock is the one addFolder holds, so saves run one at a time and the list does not
        // change while it is written.
        synchronized (RecentFolders.class) {
            FileStorage.serializeToFile(RecentFolders.folders, FileStorage.getLocalComicsPath(SharedApplication.appContext));
            String json = CloudSync.toJson(RecentFolders.folders);
            if (!TextUtils.isEmpty(json)) {
                FileStorage.writeStringToFile(json, FileStorage.getCacheLocalComicsPath(SharedApplication.appContext));
            }
        }
    }
}
