package com.brabevik.imanga;

import android.view.View;

class EmptyViewUpdater implements Runnable {
    final HistoryFragment owner;

    EmptyViewUpdater(HistoryFragment historyFragment) {
        this.owner = historyFragment;
    }

    /**
     * Both adapters are refreshed before the empty check so the list and the empty label agree.
     */
    public void run() {
        this.owner.historyAdapter.notifyDataSetChanged();
        this.owner.animationAdapter.notifyDataSetChanged();
        // The empty text shows only when the shared history list has no entries.
        if (com.brabevik.download.HistoryManager.getHistories().size() == 0) {
            this.owner.emptyTextView.setVisibility(View.VISIBLE);
        } else {
            this.owner.emptyTextView.setVisibility(View.GONE);
        }
    }
}
