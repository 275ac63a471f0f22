/*
 * Holds the reading history as a static list, loaded lazily from a file and saved the same way as
 * favorites: persist queues a HistorySaveTask and a JSON save, each with a copy of the list, on
 * its own one-thread executor. addOrUpdate keeps one entry per title and site, moves that entry to
 * the front and sets CloudSync's history flag.
 */
package com.brabevik.download;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.brabevik.imanga.SharedApplication;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HistoryManager {
    private static ArrayList<ReadingEntry> histories = new ArrayList<ReadingEntry>();
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static boolean cleared = false;

    public static ArrayList<ReadingEntry> getHistories() {
        // A null from disk keeps the empty list, so every call reads the file again until an entry
        // is added; not while the save of a cleared list is pending, so cleared entries do not
        // come back.
        if (histories.size() == 0 && !cleared) {
            @SuppressWarnings("unchecked")
            ArrayList<ReadingEntry> loaded = (ArrayList<ReadingEntry>) FileStorage.loadObject(FileStorage.getHistoryPath(SharedApplication.appContext));
            if (loaded != null) {
                histories = loaded;

            }
        }
        return histories;
    }

    public static void persist() {
        ArrayList<ReadingEntry> copy = new ArrayList<ReadingEntry>(histories);
        executor.execute(new HistorySaveTask(copy));
        ArrayList<ReadingEntry> snapshot = new ArrayList<ReadingEntry>(histories);
        String json = CloudSync.toJson(snapshot);
        executor.execute(new SaveHistoryJsonTask(json));
    }

    public static void setHistories(ArrayList<ReadingEntry> workers) {
        if (workers != null && workers.size() > 0) {
            // Unlike FavoriteManager.setItems, the passed list itself becomes the live list, so
            // later changes the caller makes to it change the history directly. Null or empty
            // input is ignored.
            histories = workers;
            persist();

        }

    }

    /**
     * An entry with an empty title or no site is returned as is and not stored. A match needs both
     * an equal title and an equal site.
     */
    public synchronized static ReadingEntry addOrUpdate(ReadingEntry historyItem) {
        if (historyItem == null || TextUtils.isEmpty(historyItem.getTitle()) || historyItem.getSite() == null) {
            return historyItem;
        }
        for (ReadingEntry item : getHistories()) {
            if (item.getTitle() != null && item.getSite() != null && item.getTitle().equals(historyItem.getTitle()) && item.getSite().equals(historyItem.getSite())) {
                CloudSync.setHisChanged(true);
                // The old entry is removed and the new object is put at index 0, so it moves to
                // the front and replaces the old state. Returning at once ends the for-each right
                // after the list changed, so the iterator never runs over the modified list.
                if (getHistories().remove(item)) {
                    histories.add(0, historyItem);
                    persist();
                    return historyItem;
                }
                item.setPageIndex(historyItem.getPageIndex());
                item.setCurrentChapter(historyItem.getCurrentChapter());
                item.setTimestamp(historyItem.getTimestamp());
                item.setPageCount(historyItem.getPageCount());
                item.setChapters(historyItem.getChapters());
                item.setReadChapters(historyItem.getReadChapters());
                persist();
                return item;
            }
        }
        getHistories().add(0, historyItem);
        persist();
        CloudSync.setHisChanged(true);
        cleared = false;
        return historyItem;
    }

    /**
     * Unlike addOrUpdate, the second argument is compared with the entry's tag, not its site.
     */
    public static ReadingEntry find(String title, String site) {
        if (title == null || site == null) {
            return null;
        }
        for (int i = 0; i < getHistories().size(); i++) {
            ReadingEntry item = getHistories().get(i);
            if (title.equals(item.getTitle()) && site.equals(item.getTag())) {
                return item;
            }
        }
        return null;
    }

    public static CharSequence formatTime(ReadingEntry item) {
        // Gives the timestamp as text relative to the current time.
        return DateUtils.getRelativeTimeSpanString(item.getTimestamp());
    }

    /**
     * Follows the same rule as FavoriteManager.removeInvalid: entries whose title or tag is empty
     * are dropped, in place.
     */
    public static void removeInvalid(ArrayList<ReadingEntry> hItems) {
        ArrayList<ReadingEntry> invalidModels = new ArrayList<ReadingEntry>();
        if (hItems != null) {
            for (ReadingEntry model : hItems) {
                if (model.getTitle() == null || model.getTitle().length() == 0 || model.getTag() == null || model.getTag().length() == 0) {
                    invalidModels.add(model);
                }
            }
            hItems.removeAll(invalidModels);
        }
    }

    /**
     * Unlike the favorites check, an empty title also fails here, so a single such entry in the
     * live list stops HistorySaveTask from writing.
     */
    public synchronized static boolean allValid() {
        if (histories == null) {
            return false;
        }
        for (ReadingEntry story : histories) {
            if (story == null || TextUtils.isEmpty(story.getTitle())) {
                return false;
            }
        }
        return true;
    }
}
