/*
 * Wraps the history adapter in a dismiss-animating adapter bound to the list and installs it with
 * fast scroll on. It then lets the fragment show its one-time hint.
 */
package com.brabevik.imanga;

class HistoryListSetupRunnable implements Runnable {
    final HistoryFragment fragment;

    public void run() {
        fragment.animationAdapter = new com.nhaarman.listviewanimations.itemmanipulation.AnimateDismissAdapter(fragment.historyAdapter, new HistoryDismissCallback(fragment));
        fragment.animationAdapter.setAbsListView(fragment.historyList);
        fragment.historyList.setAdapter(fragment.animationAdapter);
        fragment.historyList.setFastScrollEnabled(true);
        fragment.showHintOnce();
    }

    HistoryListSetupRunnable(HistoryFragment historyFragment) {
        fragment = historyFragment;
    }
}
