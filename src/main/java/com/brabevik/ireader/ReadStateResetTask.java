package com.brabevik.ireader;

/**
 * Clears load counters and the I/O error flag before reloading, so progress restarts at zero.
 */
class ReadStateResetTask implements Runnable {

    private final MangaReader reader;

    ReadStateResetTask(MangaReader mr){
        this.reader = mr;
    }

    @Override
    public void run() {
        reader.downloadedCount = 0;
        reader.loadedCount = 0;
        reader.failedCount = 0;
        reader.autoReload = false;
        reader.preloadImages();
    }
}
