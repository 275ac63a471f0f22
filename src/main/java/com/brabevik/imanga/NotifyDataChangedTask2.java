package com.brabevik.imanga;

/**
 * Notify data changed in Ui
 */
class NotifyDataChangedTask2 implements Runnable {
    final LocalReadFragment fragment;

    NotifyDataChangedTask2(LocalReadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Both the inner adapter and the wrapper the list actually uses are notified.
        fragment.adapter.notifyDataSetChanged();
        fragment.dismissAdapter.notifyDataSetChanged();
    }
}
