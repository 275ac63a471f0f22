/*
 * After a swipe-dismiss, removes each dismissed row from the download fragment's adapter and then
 * persists the download list.
 */
package com.brabevik.imanga;

import android.widget.AbsListView;

import com.brabevik.download.DownloadManager;
import com.nhaarman.listviewanimations.itemmanipulation.OnDismissCallback;

class DownloadItemDeleteListener implements OnDismissCallback {
    final DownloadFragment fragment;

    DownloadItemDeleteListener(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(final AbsListView listView, final int[] reverseSortedPositions) {
        // Positions arrive highest first, so removing one never shifts the index of those still to
        // remove.
        for (int p : reverseSortedPositions) {
            fragment.downloadAdapter.remove(p);
        }
        DownloadManager.saveDownloads();
    }
}
