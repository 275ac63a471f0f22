/*
 * Runnable that switches the reader to chapter index, either from the online manga details or from
 * the local chapter files. Online, it takes the chapter link and name, calls clearFavoriteUpdated,
 * records the chapter in read history and loads it. Locally, it opens the matching file and loads
 * its images. A NullPointerException anywhere is caught and printed, so an incomplete reader just
 * ends the task.
 */
package com.brabevik.ireader;

import android.text.TextUtils;

import com.brabevik.imanga.ManhuaDetailAC;

import java.io.File;

class ChapterOpenTask implements Runnable {

    private final int index;
    private final MangaReader reader;

    ChapterOpenTask(MangaReader reader, int index){
        this.reader = reader;
        this.index = index;
    }

    @Override
    public void run() {
        try {
            if (!MangaReader.isLocal) {
                if (ManhuaDetailAC.currentManga == null || ManhuaDetailAC.currentManga.isEmpty()) {
                    return;
                }
                reader.ch_URL = ManhuaDetailAC.currentManga.getChapterLink(index);
                reader.ch_name = ManhuaDetailAC.currentManga.getChapterName(index);
                reader.clearFavoriteUpdated(reader.ch_name);
                if (ManhuaDetailAC.readHistory != null && !TextUtils.isEmpty(reader.ch_name)) {
                    ManhuaDetailAC.readHistory.setCurrentChapter(reader.ch_name);
                }
                reader.loadOnlineChapter();
            } else {
                // Local files are held in reverse of the index order, so index 0 opens the last
                // file; an index past the end does nothing, not even the title update.
                if (index >= reader.imageFiles.size()) {
                    return;
                }
                File file = reader.imageFiles.get(reader.imageFiles.size() - index - 1);
                if (file != null && file.exists()) {
                    reader.ch_name = file.getName();
                    reader.localPath = file.getPath();
                    reader.loadLocalChapter();
                    reader.loadLocalImages();
                }
            }

            // Title and refresh run for both sources, after ch_name is set.
            if (reader.getSupportActionBar() != null) {
                reader.getSupportActionBar().setTitle(reader.ch_name);
            }
            reader.bringBannerToFront();

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
