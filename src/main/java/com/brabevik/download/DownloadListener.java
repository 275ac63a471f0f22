package com.brabevik.download;

/**
 * Receives page progress. The second and third arguments come from the sourceIndex and sourceTag
 * passed to DownloadManager.notifyProgress.
 */
public interface DownloadListener {
    void onDownloadUpdate(int count, int pageIndex, int chapterIndex);
}
