package com.brabevik.ireader;

import android.text.TextUtils;

import com.brabevik.imanga.ManhuaDetailAC;

import java.io.File;

/**
 * Switches the reader to the chapter at index, from the online manga or from local files.
 */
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
            // Without reversal the index refers to the online chapter list; otherwise to local
            // files counted from the end.
            if (!MangaReader.reversedChapters) {
                if (ManhuaDetailAC.currentManga == null || ManhuaDetailAC.currentManga.isEmpty()) {
                    return;
                }
                MangaReader.setLoadingState(1, reader, true);
                reader.chapterUrl = ManhuaDetailAC.currentManga.getChapterLink(index);
                reader.chapterName = ManhuaDetailAC.currentManga.getChapterName(index);
                reader.loadChapter(reader.chapterName);
                // Records the chapter as read only when a history exists and the name is
                // non-empty.
                if (ManhuaDetailAC.readHistory != null && !TextUtils.isEmpty(reader.chapterName)) {
                    ManhuaDetailAC.readHistory.add(reader.chapterName);
                }
                reader.loadChapterImages();
            } else {
                // Guards the reverse lookup; index 0 with 5 files picks file 4.
                if (index >= reader.localFiles.size()) {
                    return;
                }
                File file = reader.localFiles.get(reader.localFiles.size() - index - 1);
                if (file != null && file.exists()) {
                    reader.chapterName = file.getName();
                    reader.localPath = file.getPath();
                    reader.loadLocalChapter();
                }
            }

            // Title and refresh run for both sources, after chapterName is set.
            if (reader.getSupportActionBar() != null) {
                reader.getSupportActionBar().setTitle(reader.chapterName);
            }
            reader.refreshing = false;
            reader.refreshReader();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
