/*
 * Click handler that pauses or resumes one download task and updates its row's status label and
 * progress bar to match. Clicks on a completed task do nothing. A task counts as paused when it
 * needs a refresh or has too many failures. Resuming clears both flags and the retry count, then
 * shows the task as waiting while another download is active, or else calls notifyFinished and
 * shows it as loading.
 */
package com.brabevik.imanga;

import android.view.View;

import com.brabevik.download.DownloadManager;
import com.brabevik.download.DownloadTask;

class PauseResumeClickListener implements View.OnClickListener {
    final int holderPos;

    final DownloadTask             dTask;
    final DlChAdapter                  adapter;
    final DownloadItemHolder holder;

    PauseResumeClickListener(DlChAdapter adapter, DownloadTask dTask, DownloadItemHolder holder, int position) {
        this.adapter = adapter;
        this.dTask = dTask;
        this.holder = holder;
        this.holderPos = position;
    }
    @Override
    public void onClick(View v) {
        if (!dTask.isComplete()) {
            if (dTask.getNeedsRefresh() || dTask.isTooManyFailures()) {
                dTask.setNeedsRefresh(false);
                dTask.setRetryCount(0);
                if (DownloadManager.hasActivePosition()) {
                    adapter.activity.updateStatusView(holder.countView, holder.progressBar, DownloadStatus.WAITING);
                } else {
                    DownloadManager.notifyFinished();
                    adapter.activity.updateStatusView(holder.countView, holder.progressBar, DownloadStatus.LOADING);
                }
            } else {
                dTask.setNeedsRefresh(true);
                adapter.activity.updateStatusView(holder.countView, holder.progressBar, DownloadStatus.PAUSED);
                // Only a task at the manager's current position stops the downloads; pausing any
                // other task just sets its flag.
                if (DownloadManager.isPosition(adapter.activity.comicItemIndex, holderPos)) {
                    DownloadManager.stopDownloads();
                }
            }
        }
    }
}
