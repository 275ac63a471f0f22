/*
 * Writes a favorites JSON string to the cached favorites file when run.
 */
package com.brabevik.download;

import android.text.TextUtils;

import com.brabevik.imanga.SharedApplication;

class SaveFavoritesJsonTask implements Runnable {

    final String json;

    SaveFavoritesJsonTask(String json) {
        this.json = json;
    }

    @Override // java.lang.Runnable
    public void run() {
        // A null or empty string writes nothing, leaving the file as it was.
        if (TextUtils.isEmpty(this.json)) {
            return;
        }
        FileStorage.writeStringToFile(this.json, FileStorage.getCacheFavoritesPath(SharedApplication.appContext));
    }
}
