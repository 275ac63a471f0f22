/*
 * Finishes a chapter deletion on the UI thread after DeleteChaptersRunnable has removed the files:
 * it closes the progress dialog, animates the selected rows out of the list, clears the selection
 * and shows a done toast.
 */
package com.brabevik.imanga;

import android.widget.Toast;

import com.brabevik.imanganew.R;

class DeleteChaptersDoneRunnable implements Runnable {
    final DeleteChaptersRunnable parent;

    DeleteChaptersDoneRunnable(DeleteChaptersRunnable runnable) {
        parent = runnable;
    }

    @Override
    public void run() {
        parent.progressDialog.dismiss();
        // Items are removed before the selection is cleared, because animateDismiss reads the
        // selection.
        parent.owner.activity.swipeAdapter.animateDismiss(parent.owner.activity.selectedPositions);
        parent.owner.activity.selectedPositions.clear();
        Toast.makeText(parent.owner.activity.getApplicationContext(), parent.owner.activity.getResources().getString(R.string.delete_done), Toast.LENGTH_SHORT).show();
    }
}
