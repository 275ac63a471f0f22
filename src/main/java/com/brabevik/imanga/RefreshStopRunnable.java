/*
 * Clears the refreshing state of the fragment's swipe layout.
 */
package com.brabevik.imanga;

class RefreshStopRunnable implements Runnable {
    final RefreshListener owner;

    RefreshStopRunnable(RefreshListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.refreshLayout.setRefreshing(false);
    }
}
