package com.brabevik.download;

/**
 * Receives page progress: the downloaded page count of the chapter task, the manga's index in the
 * download list and the task's index in that manga.
 */
public interface DownloadListener {
    void onDownloadUpdate(int count, int mangaIndex, int chapterIndex);
}
