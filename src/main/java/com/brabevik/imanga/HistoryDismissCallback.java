/*
 * Removes history rows once their dismiss animation finishes, then saves the shortened history.
 */
package com.brabevik.imanga;

import android.widget.AbsListView;

import com.nhaarman.listviewanimations.itemmanipulation.OnDismissCallback;

class HistoryDismissCallback implements OnDismissCallback {
    final HistoryFragment owner;

    HistoryDismissCallback(HistoryFragment historyFragment) {
        this.owner = historyFragment;
    }

    @Override
    public void onDismiss(AbsListView absListView, int[] reverseSortedPositions) {
        // Positions come highest first, so each removal leaves the indexes still to be removed in
        // place.
        for (int position : reverseSortedPositions) {
            this.owner.historyAdapter.remove(position);
        }
        com.brabevik.download.HistoryManager.persist();
    }
}
