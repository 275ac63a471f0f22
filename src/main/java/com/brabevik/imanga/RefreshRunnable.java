package com.brabevik.imanga;

/**
 * Tells each of the fragment's three list adapters that exists to redraw from current data.
 * refreshAdapters posts it to the UI thread.
 */
class RefreshRunnable implements Runnable {
    final TagDrawerFragment fragment;

    RefreshRunnable(TagDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.tagAdapter != null) {
            this.fragment.tagAdapter.notifyDataSetChanged();
        }

        if (this.fragment.dismissAdapter != null) {
            this.fragment.dismissAdapter.notifyDataSetChanged();
        }

        if (this.fragment.favAdapter != null) {
            this.fragment.favAdapter.notifyDataSetChanged();
        }

    }
}
