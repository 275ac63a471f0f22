package com.brabevik.imanga;

/**
 * Shows the refresh spinner only while no list has been loaded yet.
 */
class RefreshRunnable2 implements Runnable {
    final DisplayHelper fragment;

    RefreshRunnable2(DisplayHelper fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.mangaList == null) {
            fragment.swipeRefresh.setRefreshing(true);
        }
    }
}
