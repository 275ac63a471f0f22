/*
 * Keeps the static list of recently opened local comic folders, loading it from disk when empty
 * and saving it on a new single-use thread after each added folder.
 */
package com.brabevik.download;

import com.brabevik.imanga.SharedApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RecentFolders {
    static ArrayList<FolderHistory> folders = new ArrayList<>();

    /**
     * Only a non-empty loaded list replaces memory, so an empty file leaves the list empty and it
     * is loaded again on the next call.
     */
    public static ArrayList<FolderHistory> getFolders() {
        if (folders.size() == 0) {
            ArrayList<FolderHistory> arrayList = (ArrayList) FileStorage.loadObject(FileStorage.getLocalComicsPath(SharedApplication.appContext));
            if (arrayList != null && arrayList.size() > 0) {
                folders = arrayList;
            }
        }
        return folders;
    }

    public static void saveFolders() {
        // Each call creates a new executor, shut down at once so its thread ends after the save;
        // SaveFoldersTask takes the class lock, so two saves do not overlap.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new SaveFoldersTask());
        executor.shutdown();
    }

    /**
     * Locks the class, the lock SaveFoldersTask takes, so a save does not write while a folder is
     * added. A folder whose path equals an existing one is not added or saved; a null folder or
     * path is ignored.
     */
    public static synchronized void addFolder(FolderHistory folderHistory) {
        if(folderHistory==null||folderHistory.getFolderPath()==null){
            return;
        }
        boolean isExist = false;
        Iterator<FolderHistory> it = getFolders().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            FolderHistory s = it.next();
            boolean equalsVal = false;
            if (s.getFolderPath().equals(folderHistory.getFolderPath())) {
                equalsVal = true;
            }
            if (equalsVal) {
                isExist = true;
            }
            if (isExist) {
                break;
            }
        }
        if (!isExist) {
            getFolders().add(folderHistory);
            saveFolders();
        }

    }
}
