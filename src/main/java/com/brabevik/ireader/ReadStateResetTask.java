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
        reader.progress = 0;
        reader.successCount = 0;
        reader.failCount = 0;
        reader.ioError = false;
        reader.reloadChapter();
    }
}
