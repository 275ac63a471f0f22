package com.brabevik.imanga;

import com.brabevik.imanganew.R;

import java.util.ArrayList;

class DeleteProgressRunnable implements Runnable {
    final DeleteChaptersTask task;
    final int index;
    final ArrayList chapters;

    DeleteProgressRunnable(DeleteChaptersTask t, int i, ArrayList chap) {
        task = t;
        index = i;
        chapters = chap;
    }

    @Override
    public void run() {
        // Progress on a 0 to 10000 scale; for example index 1 of 4 gives 5000.
        int progr = (index + 1) * 10000 / chapters.size();
        // Only the last index finishes: it shows the done message, drops the deleted positions
        // from the downloaded list, clears both selections and refreshes the list.
        if (index == chapters.size() - 1) {
            // deletion is complete, update the UI as well
            de.b.a.a.a.d_2.a();
            de.b.a.a.a.d_2.a(task.activity, task.activity.getResources().getString(R.string.delete_done), de.b.a.a.a.i.b).b();
            task.activity.downloadedPositions.removeAll(task.activity.selectedDownloadedPositions);
            task.activity.selectedDownloadedPositions.clear();
            task.activity.selectedPositions.clear();
            task.activity.refreshList();
        }
    }
}
