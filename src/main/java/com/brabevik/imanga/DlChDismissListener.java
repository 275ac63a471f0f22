/*
 * Swipe-dismiss callback that removes the dismissed rows from the owner's adapter, then saves the
 * download list once for the whole batch.
 */
package com.brabevik.imanga;

import android.widget.AbsListView;

import com.brabevik.download.DownloadManager;

class DlChDismissListener implements com.nhaarman.listviewanimations.itemmanipulation.OnDismissCallback {
    final DlChAc owner;

    DlChDismissListener(DlChAc     dlChAc) { owner = dlChAc; }

    @Override
	public void onDismiss(AbsListView listView, int[] reverseSortedPositions) {
        // Positions arrive in descending order, so each removal leaves the remaining positions
        // valid.
        for (int position : reverseSortedPositions) {
            owner.adapter.remove(position);
        }
        DownloadManager.saveDownloads();
    }
}
