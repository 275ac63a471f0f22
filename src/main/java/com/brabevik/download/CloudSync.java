/*
 * Pushes the favorites, history and downloads lists to the current Parse user as JSON files and
 * pulls them back. For each list it reads the manager's list, drops invalid entries, serializes
 * the rest with Gson and saves the bytes in the background under a fixed key. syncChanged does
 * this only for lists whose change flag in the shared preferences is set; syncAll does it for all
 * three. FavoriteManager and HistoryManager set those flags, and the upload path clears them.
 * fetchRemote reads the same keys off the user and hands each file's bytes to a sync callback.
 */
package com.brabevik.download;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.brabevik.imanga.SharedApplication;
import com.parse.ParseFile;
import com.parse.ParseUser;

import java.util.ArrayList;

public class CloudSync {
    public static String avatarKey = "avatarImage";
    /**
     * Cap on uploaded history entries, taken from the front of the list, where
     * HistoryManager.addOrUpdate inserts. With 350 entries only the first 200 are kept. Invalid
     * entries are dropped after the cap, so the upload can hold fewer.
     */
    private static int maxHistorySync = 200;

    /**
     * Gson writes fields under their Java names, so renaming a field in SavedItem or ReadingEntry
     * changes the uploaded JSON keys.
     */
    public static String toJson(Object obj) {
        Gson gson = new Gson();
        return gson.toJson(obj);
    }

    /**
     * Starts the save and returns at once. The key and the file go to UploadCallback, which runs
     * when the background save finishes.
     */
    public static void uploadFile(ParseFile file, final String key) {
        file.saveInBackground(new UploadCallback(key, file));

    }

    /**
     * A flag stays set when its list is empty after filtering, so that list is tried again on the
     * next call. A flag is cleared as soon as its upload is started, not when the save succeeds.
     */
    public static void syncChanged() {
        SharedPreferences prefs = SharedApplication.prefs;
        boolean favChanged = prefs.getBoolean("favChanged", false);
        boolean hisChanged = prefs.getBoolean("hisChanged", false);
        boolean dlChanged = prefs.getBoolean("dlChanged", false);
        ArrayList<SavedItem> items;
        String json;
        ParseFile jsonFile;
        // getItems returns FavoriteManager's live list, so removeInvalid below also drops invalid
        // favorites from memory without saving that change.
        items = FavoriteManager.getItems();
        if (favChanged) {
            if (items.size() > 0) {
                FavoriteManager.removeInvalid(items);
                if (items.size() > 0) {
                    json = toJson(items);
                    jsonFile = new ParseFile(json.getBytes());
                    uploadFile(jsonFile, favKey);
                    setFavChanged(false);
                }
            }
        }

        ArrayList<ReadingEntry> hisItems = HistoryManager.getHistories();
        if (hisChanged) {
            if (hisItems.size() > 0) {
                // Only in this branch does removeInvalid work on a copy; below the cap it filters
                // HistoryManager's live list.
                if (hisItems.size() >= maxHistorySync) {
                    ArrayList<ReadingEntry> hItms = new ArrayList<ReadingEntry>();
                    for (int i = 0; i < maxHistorySync; i++) {
                        hItms.add(hisItems.get(i));
                    }
                    hisItems = hItms;
                }
                HistoryManager.removeInvalid(hisItems);
                if (hisItems.size() > 0) {
                    json = toJson(hisItems);
                    jsonFile = new ParseFile(json.getBytes());
                    uploadFile(jsonFile, hisKey);
                    setHisChanged(false);
                }
            }
        }

        ArrayList<MangaDownload> dlModels = DownloadManager.getDownloads();
        if (dlChanged) {
            if (dlModels.size() > 0) {
                DownloadManager.removeInvalid(dlModels);
                if (dlModels.size() > 0) {
                    json = toJson(dlModels);
                    jsonFile = new ParseFile(json.getBytes());
                    uploadFile(jsonFile, dlKey);
                    setDlChanged(false);
                }
            }
        }
    }

    public static void setFavChanged(boolean flag) {
        SharedPreferences prefs = SharedApplication.prefs;
        // commit writes the preference file synchronously on the calling thread.
        prefs.edit().putBoolean("favChanged", flag).commit();
    }

    public static void setDlChanged(boolean flag) {
        SharedPreferences prefs = SharedApplication.prefs;
        prefs.edit().putBoolean("dlChanged", flag).commit();
    }

    public static void setHisChanged(boolean flag) {
        SharedPreferences prefs = SharedApplication.prefs;
        prefs.edit().putBoolean("hisChanged", flag).commit();
    }

    /**
     * Runs the same steps as syncChanged but ignores the flags. Every list that is non-empty after
     * filtering is uploaded and its flag cleared.
     */
    public static void syncAll() {
        ArrayList<SavedItem> items = FavoriteManager.getItems();
        if (items.size() > 0) {
            FavoriteManager.removeInvalid(items);
            if (items.size() > 0) {
                String json = toJson(items);
                ParseFile jsonFile = new ParseFile(json.getBytes());
                uploadFile(jsonFile, favKey);
                setFavChanged(false);
            }
        }

        ArrayList<ReadingEntry> hisItems = HistoryManager.getHistories();
        if (hisItems.size() > 0) {
            if (hisItems.size() >= maxHistorySync) {
                ArrayList<ReadingEntry> hItms = new ArrayList<ReadingEntry>();
                for (int i = 0; i < maxHistorySync; i++) {
                    hItms.add(hisItems.get(i));
                }
                hisItems = hItms;
            }
            HistoryManager.removeInvalid(hisItems);
            if (hisItems.size() > 0) {
                String json = toJson(hisItems);
                ParseFile jsonFile = new ParseFile(json.getBytes());
                uploadFile(jsonFile, hisKey);
                setHisChanged(false);
            }
        }

        ArrayList<MangaDownload> dlModels = DownloadManager.getDownloads();
        if (dlModels.size() > 0) {
            DownloadManager.removeInvalid(dlModels);
            if (dlModels.size() > 0) {
                String json = toJson(dlModels);
                ParseFile jsonFile = new ParseFile(json.getBytes());
                uploadFile(jsonFile, dlKey);
                setDlChanged(false);
            }
        }
    }

    /**
     * Returns true whenever a user is logged in and the favorites gate passes, even if no remote
     * file exists. The downloads run in the background and their bytes go to the callbacks.
     */
    public static boolean fetchRemote(boolean always) {
        ParseUser parseUser = ParseUser.getCurrentUser();
        boolean loading = false;
        // The favorites gate guards all three lists: if favorites exist locally and always is
        // false, nothing is fetched, even when history or downloads are empty.
        if (parseUser != null && (FavoriteManager.getItems().size() == 0 || always)) {
            loading = true;
            try {
                // This is a blocking refresh of the user's fields. A failure is ignored, and the
                // file fields already cached on the user are used.
                parseUser.fetch();
            } catch (Exception e) {
            }
            ParseFile favFile = parseUser.getParseFile(favKey);
            if (favFile != null) {
                favFile.getDataInBackground(new MyMangaSyncCallback());

            }

            // Downloads and history each also need their own local list to be empty, unless always
            // is true.
            if (DownloadManager.getDownloads().size() == 0 || always) {
                ParseFile dlFile = parseUser.getParseFile(dlKey);
                if (dlFile != null) {
                    dlFile.getDataInBackground(new DownloadsSyncCallback());
                }
            }

            if (HistoryManager.getHistories().size() == 0 || always) {
                ParseFile hisFile = parseUser.getParseFile(hisKey);
                if (hisFile != null) {
                    hisFile.getDataInBackground(new HistorySyncCallback());
                }
            }
        }
        return loading;
    }

    /**
     * Field names passed to uploadFile on upload and to getParseFile in fetchRemote, one per list.
     */
    public static String favKey = "favJson";
    public static String hisKey = "hisJson";
    public static String dlKey = "dlJson";
}
