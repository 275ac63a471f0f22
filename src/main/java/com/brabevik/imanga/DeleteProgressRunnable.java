/*
 * Runs on the UI thread after each chapter's files are deleted. Only after the last position does
 * it show a confirmation, drop the deleted entries from downloadedPositions, clear both selections
 * and refresh the list.
 */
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
        // Progress on a 0 to 10000 scale: for example, index 1 of 4 positions gives 2 * 10000 / 4
        // = 5000.
        int progr = (index + 1) * 10000 / chapters.size();
        // Equality with the last index is the only completion signal.
        if (index == chapters.size() - 1) {
            // deletion is complete, update the UI as well
            de.keyboardsurfer.android.widget.crouton.Crouton.cancelAllCroutons();
            de.keyboardsurfer.android.widget.crouton.Crouton.makeText(task.activity, task.activity.getResources().getString(R.string.delete_done), de.keyboardsurfer.android.widget.crouton.Style.CONFIRM).show();
            task.activity.downloadedPositions.removeAll(task.activity.selectedDownloadedPositions);
            task.activity.selectedDownloadedPositions.clear();
            task.activity.selectedPositions.clear();
            task.activity.refreshList();
        }
    }
}
