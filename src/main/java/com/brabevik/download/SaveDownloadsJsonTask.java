/*
 * Writes a downloads JSON string, built by saveDownloadsJson, to the cached downloads file on the
 * queue thread.
 */
package com.brabevik.download;

import android.text.TextUtils;

import com.brabevik.imanga.SharedApplication;

class SaveDownloadsJsonTask implements Runnable {

    final String json;

    SaveDownloadsJsonTask(String json) {
        this.json = json;
    }

    @Override // java.lang.Runnable
    public void run() {
        // An empty string writes nothing.
        if (TextUtils.isEmpty(this.json)) {
            return;
        }
        FileStorage.writeStringToFile(this.json, FileStorage.getCacheDownloadsPath(SharedApplication.appContext));
    }
}
