/*
 * A saved manga that also holds its chapter download tasks, with helpers that sort them by order,
 * sum their page progress, check completion and remove tasks by key.
 */
package com.brabevik.download;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class MangaDownload extends SavedItem {
    private static final long serialVersionUID = 2572066959423265882L;
    /**
     * getTasks recreates this list when it is null, so reads go through getTasks.
     */
    ArrayList<DownloadTask> tasks = new ArrayList<>();

    public MangaDownload(String str, String str2, String str3, String str4, String str5, String str6, String str7, Boolean bool, String str8) {
        super(str, str2, str3, str4, str5, str6, str7, bool, str8);
    }

    public ArrayList<DownloadTask> getTasks() {
        if (this.tasks == null) {
            this.tasks = new ArrayList<>();
        }
        return this.tasks;
    }

    public void sortTasks() {
        Collections.sort(this.tasks, new TaskOrderComparator(this));
    }

    /**
     * Returns {downloaded, total} summed over all tasks; e.g. tasks of 10 and 20 pages with 4 and
     * 20 downloaded give {24, 30}.
     */
    public int[] getProgress() {
        int i = 0;
        int i2 = 0;
        for (int i3 = 0; i3 < getTasks().size(); i3++) {
            DownloadTask downloadTask = this.tasks.get(i3);
            i += downloadTask.totalPages;
            i2 += downloadTask.downloadedPages;
        }
        return new int[]{i2, i};
    }

    /**
     * Tasks marked for refresh count as finished even when incomplete, which isAllComplete does
     * not allow. With no tasks both return true.
     */
    public boolean isAllFinished() {
        for (DownloadTask downloadTask : getTasks()) {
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
     * Removes each task whose non-null key equals a key in the list; matches are gathered first so
     * the list is not changed while it is iterated.
     */
    public void removeTasks(ArrayList<String> arrayList) {
        ArrayList arrayList2 = new ArrayList();
        for (DownloadTask downloadTask : getTasks()) {
            Iterator<String> it = arrayList.iterator();
            while (it.hasNext()) {
                String next = it.next();
                if (downloadTask.key != null && next != null && next.equals(downloadTask.key)) {
                    arrayList2.add(downloadTask);
                }
            }
        }
        getTasks().removeAll(arrayList2);
    }
}
