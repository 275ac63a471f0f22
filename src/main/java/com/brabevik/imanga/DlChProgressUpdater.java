/*
 * Carries one progress report (comic index, row position and downloaded page count) and writes it
 * straight into that row's visible views without rebinding the adapter. It does nothing when the
 * report is for another comic or the row has no view on screen.
 */
package com.brabevik.imanga;

import android.view.View;
import android.widget.TextView;

import com.brabevik.download.DownloadTask;
import com.brabevik.imanganew.R;
import com.daimajia.numberprogressbar.NumberProgressBar;

class DlChProgressUpdater implements Runnable {

    final DlChAc activity;
    final int comicIndex;
    final int position;
    /**
     * A downloaded page count, not a percentage; it is converted below.
     */
    final int progress;

    DlChProgressUpdater(DlChAc activity, int comicIndex, int position, int progress) {
        this.activity = activity;
        this.comicIndex = comicIndex;
        this.position = position;
        this.progress = progress;
    }

    @Override
    public void run() {
        // Skips updates for another download than the one shown.
        if (activity.comicItemIndex != comicIndex) {
            return;
        }
        // Maps the list position to a child index: position 12 with first visible 10 is child 2. A
        // negative offset passes this check, but getChildAt then returns null.
        int offset = position - activity.listView.getFirstVisiblePosition();
        if (offset >= activity.listView.getChildCount()) {
            return;
        }
        View v = activity.listView.getChildAt(offset);
        if (v == null) {
            return;
        }
        DownloadTask task = activity.comic.getTasks().get(position);
        NumberProgressBar numberProgressBar = (NumberProgressBar) v.findViewById(
                R.id.chProgressBar);
        TextView status = (TextView) v.findViewById(R.id.chStatusTv);
        // Unlike the adapter, this has no PAUSED or WAITING case, so anything neither complete nor
        // failed shows LOADING.
        if (task.isComplete()) {
            activity.updateStatusView(status, numberProgressBar, DownloadStatus.DONE);
        } else if (task.isTooManyFailures()) {
            activity.updateStatusView(status, numberProgressBar, DownloadStatus.FAILED);
        } else {
            activity.updateStatusView(status, numberProgressBar, DownloadStatus.LOADING);
        }
        if (task.getTotalPages() > 0) {
            // Integer division: 5 of 40 pages gives 500 / 40 = 12.
            numberProgressBar.setProgress(progress * 100 / task.getTotalPages());
        }
        ((TextView) v.findViewById(R.id.chProgressTV)).setText(
                progress + "/" + task.getTotalPages());
    }
}
