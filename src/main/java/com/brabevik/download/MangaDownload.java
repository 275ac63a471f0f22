package com.brabevik.download;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * A saved manga together with the chapter tasks queued for it.
 */
public class MangaDownload extends SavedItem {
    private static final long serialVersionUID = 2572066959423265882L;
    ArrayList<DownloadTask> tasks = new ArrayList<>();

    public MangaDownload(String title, String author, String cover, String latest, String link, String rating, String ratingCount, Boolean enabled, String website) {
        super(title, author, cover, latest, link, rating, ratingCount, enabled, website);
    }

    public ArrayList<DownloadTask> getTasks() {
        // The tasks may be null after deserializing older data, so a list is created on first
        // access.
        if (this.tasks == null) {
            this.tasks = new ArrayList<>();
        }
        return this.tasks;
    }

    public void sortTasks() {
        // Sorts this.tasks directly, which would throw if the field is still null. Call getTasks()
        // first.
        Collections.sort(this.tasks, new TaskOrderComparator(this));
    }

    /**
     * Returns {downloaded, total} summed across all tasks. For example, tasks of 3/10 and 5/5 give
     * {8, 15}.
     */
    public int[] getProgress() {
        int total = 0;
        int downloaded = 0;
        for (int i = 0; i < getTasks().size(); i++) {
            DownloadTask downloadTask = this.tasks.get(i);
            total += downloadTask.totalPages;
            downloaded += downloadTask.downloadedPages;
        }
        return new int[]{downloaded, total};
    }

    public boolean isAllFinished() {
        for (DownloadTask downloadTask : getTasks()) {
            // A task flagged for refresh counts as finished even when it is incomplete.
            if (!downloadTask.getNeedsRefresh() && !downloadTask.isComplete()) {
                return false;
            }
        }
        return true;
    }

    public boolean isAllComplete() {
        for (DownloadTask downloadTask : getTasks()) {
            if (!downloadTask.isComplete()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Removes every task whose key is in the list. Null keys never match.
     */
    public void removeTasks(ArrayList<String> keys) {
        ArrayList matching = new ArrayList();
        for (DownloadTask downloadTask : getTasks()) {
            Iterator<String> it = keys.iterator();
            while (it.hasNext()) {
                String key = it.next();
                if (downloadTask.key != null && key != null && key.equals(downloadTask.key)) {
                    matching.add(downloadTask);
                }
            }
        }
        getTasks().removeAll(matching);
    }
}
