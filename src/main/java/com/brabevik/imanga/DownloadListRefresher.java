package com.brabevik.imanga;

/**
 * Redraws the downloads list on the UI thread after the engine reported page progress.
 */
class DownloadListRefresher implements Runnable {
    final DownloadFragment fragment;

    DownloadListRefresher(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.downloadAdapter.notifyDataSetChanged();
    }
}
