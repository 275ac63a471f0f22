/*
 * Tells both the fragment's base adapter and its dismiss-animation wrapper that the data changed,
 * so the list redraws.
 */
package com.brabevik.imanga;

/**
 * Notify data changed in Ui
 */
class LocalReadNotifyTask implements Runnable {
    final LocalReadFragment fragment;

    LocalReadNotifyTask(LocalReadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.adapter.notifyDataSetChanged();
        fragment.dismissAdapter.notifyDataSetChanged();
    }
}
