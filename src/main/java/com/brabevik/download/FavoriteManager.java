/*
 * Keeps the favorites in a static in-memory list that is loaded lazily from a file and written
 * back on one background thread. Each change runs on the caller's thread. Then persist queues
 * copies of the list for FavoriteSaveTask and for a JSON save, and the one-thread executor runs
 * them in the order queued. add, removeItem and clear also set CloudSync's favorites flag, so the
 * next sync uploads the list. The cleared flag does two jobs: it stops getItems from reloading the
 * file while an emptied list waits to be written, and it lets FavoriteSaveTask write an empty list
 * at all.
 */
package com.brabevik.download;

import android.text.TextUtils;

import com.brabevik.imanga.SharedApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FavoriteManager {
    private static ArrayList<SavedItem> items = new ArrayList<SavedItem>();
    /**
     * A single thread, so saves never overlap and the last one queued is the last written.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static boolean cleared = false;

    public static ArrayList<SavedItem> getItems() {
        // An empty list also causes a reload from disk, except while the save of a cleared list is
        // pending, so cleared items do not come back.
        if (items == null || (items.size() == 0 && !cleared)) {
            @SuppressWarnings("unchecked")
            ArrayList<SavedItem> loaded = (ArrayList<SavedItem>) FileStorage.loadObject(FileStorage.getFavoritesPath(SharedApplication.appContext));
            if (loaded != null) {
                items = loaded;
            } else {
                items = new ArrayList<SavedItem>();
            }
        }
        return items;
    }

    public static int count() {
        return getItems().size();
    }

    public static void persist() {
        // Both copies are taken here, on the caller's thread, so a queued save holds the list as
        // it was at this call and later adds or removes do not alter it.
        ArrayList<SavedItem> copy = new ArrayList<>(items);
        executor.execute(new FavoriteSaveTask(copy));
        ArrayList<SavedItem> snapshot = new ArrayList<SavedItem>(items);
        String json = CloudSync.toJson(snapshot);
        executor.execute(new SaveFavoritesJsonTask(json));
    }

    /**
     * Replaces the contents of the existing list rather than the reference, so lists already
     * returned by getItems see the new items. A null or empty argument is ignored, so an empty
     * input cannot wipe local favorites. Neither the sync flag nor cleared is changed.
     */
    public static void setItems(ArrayList<SavedItem> workers) {
        if (workers != null && workers.size() > 0) {
            items.clear();
            items.addAll(workers);
            persist();
        }

    }

    public synchronized static void add(SavedItem saveItem) {
        // getTitle never returns null, so this test rejects both a missing title and an empty one.
        if (saveItem == null || TextUtils.isEmpty(saveItem.getTitle())) {
            return;
        }
        boolean exists = false;
        for (SavedItem item : getItems()) {
            // Same title plus same site, or same title plus same tag, counts as a duplicate; an item
            // stored without a site is matched on its tag alone.
            if (item.getTitle().equals(saveItem.getTitle()) && ((item.getSite() != null && item.getSite().equals(saveItem.getSite())) || (item.getTag() != null && saveItem.getTag() != null && item.getTag().equals(saveItem.getTag())))) {
                exists = true;
                break;
            }
        }
        if (!exists) {
            getItems().add(saveItem);
            persist();
        }
        // Set even when the item was a duplicate and nothing was stored.
        CloudSync.setFavChanged(true);
        cleared = false;
    }


    public synchronized static void addFirst(SavedItem saveItem) {
        if (saveItem == null || saveItem.getTitle() == null) {
            return;
        }
        boolean exists = false;
        for (SavedItem item : getItems()) {
            if (item.getTitle().equals(saveItem.getTitle()) && ((item.getSite() != null && item.getSite().equals(saveItem.getSite())) || (item.getTag() != null && saveItem.getTag() != null && item.getTag().equals(saveItem.getTag())))) {
                exists = true;
                break;
            }
        }
        if (!exists) {
            getItems().add(0, saveItem);
            persist();
        }
        cleared = false;
    }

    /**
     * The second argument is matched against each item's tag, not its site. Only the first match
     * is removed.
     */
    public synchronized static void removeByKey(String title, String site) {
        if (title == null || site == null) {
            return;
        }
        SavedItem needle = null;
        for (int i = 0; i < getItems().size(); i++) {
            SavedItem item = getItems().get(i);
            if (title.equals(item.getTitle()) && site.equals(item.getTag())) {
                needle = getItems().get(i);
                break;
            }
        }
        if (needle != null) {
            FavoriteManager.removeItem(needle);
        }

    }

    public synchronized static void removeItem(SavedItem saveItem) {
        // ArrayList.remove uses equals, which SavedItem does not override, so only this very
        // object is removed.
        boolean result = getItems().remove(saveItem);
        if (result) {
            if (items.size() == 0) {
                // An emptied list sets cleared, so getItems does not reload the old file and the
                // save task writes the empty list.
                cleared = true;
            }
            persist();
            CloudSync.setFavChanged(true);
        }
    }

    public synchronized static void clear() {
        getItems().clear();
        cleared = true;
        persist();
        CloudSync.setFavChanged(true);

    }

    /**
     * Unlike find, the title is compared with the sanitized form of each stored title, so callers
     * pass a name already run through FileStorage.sanitizeFileName. The site is compared with the
     * tag.
     */
    public static boolean contains(String title, String site) {
        if (title == null || site == null) {
            return false;
        }
        for (int i = 0; i < getItems().size(); i++) {
            SavedItem item = getItems().get(i);
            String sane = FileStorage.sanitizeFileName(item.getTitle());
            if (title.equals(sane) && site.equals(item.getTag())) {
                return true;
            }
        }
        return false;
    }

    public static SavedItem find(String title, String site) {
        if (title == null || site == null) {
            return null;
        }
        for (int i = 0; i < getItems().size(); i++) {
            SavedItem item = getItems().get(i);
            if (title.equals(item.getTitle()) && site.equals(item.getTag())) {
                return item;
            }
        }
        return null;
    }

    public static HashSet<String> getTags() {
        HashSet<String> tags = new HashSet<String>();
        for (SavedItem item : getItems()) {
            // An item with a null tag adds an empty string, since getTag maps null to it.
            tags.add(item.getTag());
        }
        return tags;
    }

    /**
     * Moves selected items to the front and keeps their relative order, so [A, B*, C, D*] becomes
     * [B, D, A, C]. Nothing happens when none or all are selected. The new order is neither saved
     * nor flagged for sync.
     */
    public static void moveSelectedFirst() {
        ArrayList<SavedItem> selected = new ArrayList<SavedItem>();
        for (SavedItem item : getItems()) {
            if (item.selected) {
                selected.add(item);
            }
        }
        if (selected.size() > 0 && selected.size() != getItems().size()) {
            if (getItems().removeAll(selected)) {
                if (getItems().size() != 0) {
                    getItems().addAll(0, selected);
                }
            }
        }
    }

    public static void sort() {
        // Sorts the live list in place without saving it.
        Collections.sort(getItems(), new TitleComparator());
    }

    /**
     * Drops, in place, entries whose title or tag is empty. getTitle and getTag map null to an
     * empty string, so these tests catch null too.
     */
    public static void removeInvalid(ArrayList<SavedItem> dlModels) {
        ArrayList<SavedItem> invalidModels = new ArrayList<SavedItem>();
        if (dlModels != null) {
            for (SavedItem model : dlModels) {
                if (model.getTitle() == null || model.getTitle().length() == 0 || model.getTag() == null || model.getTag().length() == 0) {
                    invalidModels.add(model);
                }
            }
            if (invalidModels.size() > 0) {
                dlModels.removeAll(invalidModels);
            }
        }
    }

    /**
     * FavoriteSaveTask calls this on the executor thread. Being synchronized, it waits for an add
     * or remove in progress. It checks the live list, not the copy being saved. Since getTitle
     * never returns null, only a null item fails here.
     */
    public synchronized static boolean allValid() {
        if (items == null) {
            return false;
        }
        for (SavedItem story : items) {
            if (story == null || story.getTitle() == null) {
                return false;
            }
        }
        return true;
    }
}
