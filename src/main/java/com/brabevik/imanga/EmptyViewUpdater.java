package com.brabevik.imanga;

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
        // Visibility 0 is View.VISIBLE and 8 is View.GONE; the empty text shows only when the
        // shared history list has no entries.
        if (com.brabevik.download.HistoryManager.getHistories().size() == 0) {
            this.owner.emptyTextView.setVisibility(0);
        } else {
            this.owner.emptyTextView.setVisibility(8);
        }
    }
}
