package com.brabevik.download;

import android.content.Context;

import com.brabevik.imanga.SharedApplication;

import java.util.ArrayList;

/**
 * Writes a history snapshot to local storage; an empty snapshot is written only after a clear, so
 * an empty list that never loaded does not erase the file.
 */
class HistorySaveTask implements Runnable {
    final ArrayList<ReadingEntry> items;

    HistorySaveTask(ArrayList<ReadingEntry> items) {
        this.items = items;
    }

    @Override
    public void run() {
        Context mCtx = SharedApplication.appContext;
        // Checks the live list, so one entry without a title blocks saving of the whole snapshot.
        if (HistoryManager.allValid()) {
            if (HistoryManager.cleared || items.size() > 0) {
                FileStorage.serializeToFile(items, FileStorage.getHistoryPath(mCtx));
                // Only the save of the emptied list ends the clear; an earlier save still queued does not.
                if (items.size() == 0) {
                    HistoryManager.cleared = false;
                }
            }
        }
    }
}
