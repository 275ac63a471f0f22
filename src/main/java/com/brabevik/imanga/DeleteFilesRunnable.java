/*
 * Deletes the whole folder of each selected download, then posts DeleteFilesDoneRunnable to the UI
 * thread.
 */
package com.brabevik.imanga;

import java.io.File;

import com.brabevik.download.FileStorage;
import com.brabevik.download.MangaDownload;
import com.brabevik.download.DownloadManager;

class DeleteFilesRunnable implements Runnable {

    final DownloadDeleteConfirmCallback owner;
    final com.afollestad.materialdialogs.MaterialDialog progressDialog;

    public void run() {
        // Positions index DownloadManager.getDownloads() directly, which relies on the entries
        // still being there; they are removed from the adapter only afterwards, in
        // DeleteFilesDoneRunnable.
        for (Integer integer : owner.fragment.selectedPositions) {
            MangaDownload mangadownload = DownloadManager.getDownloads().get(integer);
            FileStorage.deleteRecursive(new File(FileStorage.getComicDir(mangadownload.getWebsite(), mangadownload.getMangaName(), owner.fragment.getActivity().getApplicationContext())));
        }

        owner.fragment.getActivity().runOnUiThread(new DeleteFilesDoneRunnable(this));
    }

    DeleteFilesRunnable(DownloadDeleteConfirmCallback callback, com.afollestad.materialdialogs.MaterialDialog dialog) {
        owner = callback;
        progressDialog = dialog;
    }
}
