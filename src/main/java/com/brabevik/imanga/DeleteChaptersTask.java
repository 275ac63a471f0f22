/*
 * Background job that deletes the stored page images of the chapters selected on the manga detail
 * screen. It merges the downloaded and plain selections into one position list. It reads each
 * chapter's page index to learn how many page files to remove, and after each chapter it posts a
 * progress runnable to the UI thread. A final runnable, also on the UI thread, receives the names
 * of the chapters it handled.
 */
package com.brabevik.imanga;

import java.io.File;
import java.util.ArrayList;

import com.brabevik.data.PageRefList;
import com.brabevik.download.FileStorage;
import com.brabevik.download.MangaDownload;

class DeleteChaptersTask implements Runnable {
    final ManhuaDetailAC activity;
    final MangaDownload download;

    DeleteChaptersTask(ManhuaDetailAC ac, MangaDownload mdl) {
        activity = ac;
        download = mdl;
    }

    @Override
    public void run() {
        ArrayList<String> affectedChapters = new ArrayList<String>();
        //进行删除操作
        ArrayList<Integer> positions = new ArrayList<Integer>();
        // populate position list
        positions.addAll(activity.selectedDownloadedPositions);
        // The lists are simply concatenated, so a position in both appears and is processed twice.
        positions.addAll(activity.selectedPositions);

        if (ManhuaDetailAC.currentManga != null) {
            for (int index = 0; index < positions.size(); index++) {
                if (positions.get(index) != null) {
                    String chapterLink = ManhuaDetailAC.currentManga.getChapterLink(positions.get(index));
                    String chapterName = ManhuaDetailAC.currentManga.getChapterName(positions.get(index));
                    affectedChapters.add(chapterName);
                    // delete every page image of the chapter
                    PageRefList pglist = new PageRefList(FileStorage.readIndexText(activity.getApplicationContext(), chapterLink));
                    // File names come from the chapter name and the zero-based page number, so an
                    // index of 12 entries removes pages 0 to 11.
                    for (int pagePtr = 0; pagePtr < pglist.size(); pagePtr++) {
                        String sfile = FileStorage.getImageFileName(chapterName, String.valueOf(pagePtr));
                        String filetoDelete = FileStorage.getComicFilePath(activity.website, activity.mangaName, sfile, activity.getApplicationContext());
                        FileStorage.deleteFile(new File(filetoDelete));
                    }
                    // The index and the merged list let the progress runnable tell when the last
                    // position is done.
                    activity.runOnUiThread(new DeleteProgressRunnable(this, index, positions));
                }
            }
        }
        // This is posted even with no selection or no loaded manga, and the name list is then
        // empty.
        activity.runOnUiThread(new RemoveDeletedTasksRunnable(this, affectedChapters));
    }

}
