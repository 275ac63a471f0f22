/*
 * Writes a history JSON string to the cached history file when run.
 */
package com.brabevik.download;

import android.text.TextUtils;

import com.brabevik.imanga.SharedApplication;

class SaveHistoryJsonTask implements Runnable {

    final String json;

    SaveHistoryJsonTask(String json) {
        this.json = json;
    }

    @Override // java.lang.Runnable
    public void run() {
        // A null or empty string writes nothing, leaving the file as it was.
        if (TextUtils.isEmpty(this.json)) {
            return;
        }
        FileStorage.writeStringToFile(this.json, FileStorage.getCacheHistoryPath(SharedApplication.appContext));
    }
}
