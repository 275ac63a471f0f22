package com.brabevik.download;

import android.content.Context;

import com.brabevik.imanga.SharedApplication;

import java.util.ArrayList;

/**
 * Writes a favourites snapshot to local storage; an empty snapshot is written only after a clear,
 * so a not-yet-loaded list never overwrites the stored file.
 */
class FavoriteSaveTask implements Runnable {
    final ArrayList<SavedItem> items;

    FavoriteSaveTask(ArrayList<SavedItem> items) {
        this.items = items;
    }

    @Override
    public void run() {
        Context mCtx = SharedApplication.appContext;
        // Checks the live list, not the snapshot, so one entry without a title blocks the write.
        if (FavoriteManager.allValid()) {
            if (FavoriteManager.cleared || items.size() > 0) {
                FileStorage.serializeToFile(items, FileStorage.getFavoritesPath(mCtx));
                // Only the save of the emptied list ends the clear; an earlier save still queued does not.
                if (items.size() == 0) {
                    FavoriteManager.cleared = false;
                }
            }

        }
    }
}
