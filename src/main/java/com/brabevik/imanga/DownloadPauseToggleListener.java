/*
 * Toggles a download between paused and resumed when its progress area is tapped, then redraws
 * that row's status through the fragment.
 */
package com.brabevik.imanga;

import android.view.View;

import com.brabevik.download.DownloadManager;
import com.brabevik.download.MangaDownload;

class DownloadPauseToggleListener implements View.OnClickListener {
    final DownloadListAdapter adapter;
    final MangaDownload item;
    final int position;
    final DownloadViewHolder holder;

    DownloadPauseToggleListener(DownloadListAdapter adapter, MangaDownload item, int position, DownloadViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // A finished item goes through DlChAc.pauseAll, and notifyFinished runs only if
        // DownloadManager has no active position; any other item goes through resumeAll, and
        // stopDownloads runs when this position is the current item.
        if (item.isAllFinished()) {
            DlChAc.pauseAll(item);
            if (!DownloadManager.hasActivePosition())
                DownloadManager.notifyFinished();
        } else {
            DlChAc.resumeAll(item);
            if (DownloadManager.isCurrentItem(position))
                DownloadManager.stopDownloads();
        }
        adapter.fragment.updateItemStatus(holder.status, holder.progressBar, holder.progressLayout, item, position);
    }
}
