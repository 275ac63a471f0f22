/*
 * Receives the chapter's downloaded page count and the manga's index.
 */
package com.brabevik.download;

public interface ProgressListener {
    void onProgress(int count, int mangaIndex);
}
