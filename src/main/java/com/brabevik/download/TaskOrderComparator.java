/*
 * Compares download tasks by their order field; MangaDownload.sortTasks uses it for an ascending
 * sort.
 */
package com.brabevik.download;

import java.util.Comparator;

class TaskOrderComparator implements Comparator {
    final MangaDownload manga;

    TaskOrderComparator(MangaDownload mangaDownload) {
        this.manga = mangaDownload;
    }

    @Override // java.util.Comparator
    public int compare(Object obj, Object obj2) {
        return compareOrder((DownloadTask) obj, (DownloadTask) obj2);
    }

    public int compareOrder(DownloadTask downloadTask, DownloadTask downloadTask2) {
        // Equal orders give 0, and Collections.sort is stable, so such tasks keep their relative
        // place.
        return downloadTask.order - downloadTask2.order;
    }
}
