/*
 * After the bookmark rows' dismiss animation, removes each dismissed position from the adapter,
 * then saves the history once for the whole batch.
 */
package com.brabevik.imanga;

import android.widget.AbsListView;

import com.brabevik.download.HistoryManager;

class RemoveSelectedCallback implements com.nhaarman.listviewanimations.itemmanipulation.OnDismissCallback {
    final ManhuaBMark activity;

    RemoveSelectedCallback(ManhuaBMark ac) {
        activity = ac;
    }

    @Override
    public void onDismiss(AbsListView absListView, int[] positions) {
        for (int position : positions) {
            activity.adapter.remove(position);
        }
        HistoryManager.persist();
    }
}
