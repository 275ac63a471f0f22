/*
 * Refreshes the entrance activity when run, but only while the shared static refreshPending flag
 * is set.
 */
package com.brabevik.imanga;

class RefreshIfFlaggedRunnable implements Runnable {
    final EntranceAC activity;

    RefreshIfFlaggedRunnable(EntranceAC activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (EntranceAC.refreshPending) {
            activity.refresh();
        }
    }
}
