/*
 * Wraps the activity's adapter in an AnimateDismissAdapter with a DlChDismissListener, ties it to
 * the list view and installs it as the list's adapter. activity.adapter must already exist when
 * this runs.
 */
package com.brabevik.imanga;

import com.nhaarman.listviewanimations.itemmanipulation.AnimateDismissAdapter;

class DlChSetupRunnable implements Runnable {
    final DlChAc activity;

    DlChSetupRunnable(DlChAc activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.swipeAdapter = new AnimateDismissAdapter(activity.adapter,
                new DlChDismissListener(activity));
        // The dismiss adapter needs the list it animates before it is set as that list's adapter.
        activity.swipeAdapter.setAbsListView(activity.listView);
        activity.listView.setAdapter(activity.swipeAdapter);
        activity.listView.setFastScrollEnabled(true);
    }

}
