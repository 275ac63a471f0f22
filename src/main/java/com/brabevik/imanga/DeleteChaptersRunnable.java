/*
 * Deletes the page images and thumbnails of the selected chapters, then hands off to
 * DeleteChaptersDoneRunnable on the UI thread to update the list.
 */
package com.brabevik.imanga;

import java.io.File;

import com.brabevik.download.DownloadTask;
import com.brabevik.download.FileStorage;
import com.brabevik.data.PageRefList;

class DeleteChaptersRunnable implements Runnable {
    final ChapterDeleteConfirmCallback owner;
    final com.afollestad.materialdialogs.MaterialDialog progressDialog;

    DeleteChaptersRunnable(ChapterDeleteConfirmCallback callback, com.afollestad.materialdialogs.MaterialDialog dialog) {
        owner = callback;
        progressDialog = dialog;
    }

    @Override
    public void run() {
        for (Integer integer : owner.activity.selectedPositions) {
            DownloadTask downloadtask = owner.activity.comic.getTasks().get(integer);
            // The page count comes from the chapter's cached index, read under the task's label;
            // pages are numbered 0 to size minus one.
            PageRefList pagereflist = new PageRefList(FileStorage.readIndexText(owner.activity.getApplicationContext(), downloadtask.getLabel()));
            for (int i = 0; i < pagereflist.size(); i++) {
                String pagePath = FileStorage.getComicFilePath(owner.activity.comic.getWebsite(), owner.activity.comic.getMangaName(), FileStorage.getImageFileName(downloadtask.getKey(), String.valueOf(i)), owner.activity.getApplicationContext());
                // Each page's thumbnail sits beside it, with the .jpg ending replaced by _t.jpg.
                String thumbPath = pagePath.replace(".jpg", "_t.jpg");
                FileStorage.deleteFile(new File(pagePath));
                FileStorage.deleteFile(new File(thumbPath));
            }
        }
        // View updates must run on the UI thread, so the follow-up is posted there after the loop.
        owner.activity.runOnUiThread(new DeleteChaptersDoneRunnable(this));
    }
}
