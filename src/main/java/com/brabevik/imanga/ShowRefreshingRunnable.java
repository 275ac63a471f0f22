/*
 * Turns on the swipe-refresh spinner only while no manga list has been loaded, so a run after data
 * arrives does nothing.
 */
package com.brabevik.imanga;

class ShowRefreshingRunnable implements Runnable {
    final DisplayHelper fragment;

    ShowRefreshingRunnable(DisplayHelper fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.mangaList == null) {
            fragment.swipeRefresh.setRefreshing(true);
        }
    }
}
