/*
 * Handles the response for one chapter in a batch being queued for download. When every chapter in
 * the batch has answered, it turns the batch into download tasks. A success caches the bytes and
 * bumps the activity's pendingRequests counter, and a failure records this handler's index. Both
 * paths then call queueIfComplete, which waits until successes plus failures reach the batch size.
 * It then builds or reuses the manga's download entry and adds a task per successful chapter.
 * Finally it shows a summary, marks those chapters downloaded and clears the selection.
 */
package com.brabevik.imanga;

import com.brabevik.data.PageRefList;
import com.brabevik.download.DownloadManager;
import com.brabevik.download.DownloadTask;
import com.brabevik.download.FileStorage;
import com.brabevik.download.MangaDownload;
import com.brabevik.imanganew.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;

class ChapterQueueHandler extends AsyncHttpResponseHandler {
    final ManhuaDetailAC detailActivity;
    final String cacheKey;
    /**
     * Chapter positions in the batch; its size is the target count, and queueIfComplete empties it
     * when it finishes.
     */
    final ArrayList chapterIndexes;
    final ArrayList failedIndexes;
    /**
     * Chapter position this handler's request is for, recorded on failure.
     */
    final int index;

    ChapterQueueHandler(ManhuaDetailAC ac, String s, ArrayList list, ArrayList list1, int i) {
        detailActivity = ac;
        cacheKey = s;
        chapterIndexes = list;
        failedIndexes = list1;
        index = i;
    }

    @Override
    public void onSuccess(int i, Header headers[], byte bytes[]) {
        FileStorage.writeIndexBytes(detailActivity, cacheKey, bytes);
        // The counter lives on the activity, so every handler built with the same activity adds to
        // it.
        detailActivity.pendingRequests++;
        if (chapterIndexes.size() != 0) {
            int progress = detailActivity.pendingRequests * 10000 / chapterIndexes.size();
        }
        queueIfComplete();
    }

    void queueIfComplete() {
        int failedCount = failedIndexes.size();
        // Example: a batch of 5 with 3 successes and 2 failures gives 3 + 2 == 5, so the queueing
        // below runs; at 3 + 1 it still waits.
        if (detailActivity.pendingRequests + failedCount == chapterIndexes.size()) {
            MangaDownload mangadownload = DownloadManager.findDownload(detailActivity.mangaName, detailActivity.website);
            if (mangadownload == null && ManhuaDetailAC.currentManga != null) {
                // No entry exists yet for this manga and site, so one is built from the loaded
                // manga and registered.
                mangadownload = new MangaDownload(detailActivity.mangaName, ManhuaDetailAC.currentManga.author, detailActivity.cover, ManhuaDetailAC.currentManga.getChapterName(0), detailActivity.detailLink, ManhuaDetailAC.currentManga.rating, ManhuaDetailAC.currentManga.ratingCount, ManhuaDetailAC.currentManga.enabled, detailActivity.website);
                DownloadManager.addDownload(mangadownload);
            }
            // Failed chapters are dropped here, so they get no task and are not marked downloaded
            // below.
            chapterIndexes.removeAll(failedIndexes);
            if (ManhuaDetailAC.currentManga != null) {
                for (int l = 0; l < chapterIndexes.size(); l++) {
                    int chapterIndex = ((Integer) chapterIndexes.get(l)).intValue();
                    String s = ManhuaDetailAC.currentManga.getChapterLink(chapterIndex);
                    // Reads the index cached under this chapter's link; its page count sizes the
                    // task.
                    PageRefList pagereflist = new PageRefList(FileStorage.readIndexText(detailActivity, s));
                    // Position is reversed: with 20 chapters, index 0 gets order 19 and index 19
                    // gets order 0.
                    int order = ManhuaDetailAC.currentManga.getChapterCount() - chapterIndex - 1;
                    DownloadTask downloadtask = new DownloadTask(ManhuaDetailAC.currentManga.getChapterName(chapterIndex), s, pagereflist.size(), order);
                    mangadownload.getTasks().add(downloadtask);
                }

            }
            if (mangadownload != null) {
                // Sorts the full task list once all the new tasks are appended.
                mangadownload.sortTasks();
            }
            de.keyboardsurfer.android.widget.crouton.Crouton.cancelAllCroutons();
            if (failedCount > 0) {
                // The message gets the success count first, then the failure count.
                de.keyboardsurfer.android.widget.crouton.Crouton.makeText(detailActivity, String.format(detailActivity.getResources().getString(R.string.add_chs_to_queue_with_error), new Object[]{Integer.valueOf(detailActivity.pendingRequests), Integer.valueOf(failedCount)}), de.keyboardsurfer.android.widget.crouton.Style.ALERT).show();
            } else {
                de.keyboardsurfer.android.widget.crouton.Crouton.makeText(detailActivity, String.format(detailActivity.getResources().getString(R.string.add_chs_to_queue_done), new Object[]{Integer.valueOf(detailActivity.pendingRequests)}), de.keyboardsurfer.android.widget.crouton.Style.CONFIRM).show();
            }
            // Sorting after the merge leaves downloadedPositions in ascending order.
            detailActivity.downloadedPositions.addAll(chapterIndexes);
            Collections.sort(detailActivity.downloadedPositions);
            chapterIndexes.clear();
            detailActivity.selectedPositions.clear();
            detailActivity.selectedDownloadedPositions.clear();
            detailActivity.refreshList();
            DownloadManager.saveDownloads();
            DownloadManager.notifyFinished();
        }
    }

    @Override
    public void onFailure(int i, Header headers[], byte bytes[], Throwable throwable) {
        // A repeat failure for the same index is counted only once, so it cannot push the
        // completion check past the batch size.
        if (!failedIndexes.contains(Integer.valueOf(index))) {
            failedIndexes.add(Integer.valueOf(index));
        }
        queueIfComplete();
    }
}
