/*
 * Defers a call to fragment.loadPage() to whatever runs this Runnable.
 */
package com.brabevik.imanga;

class LoadRunnable implements Runnable {
    final DisplayHelper fragment;

    LoadRunnable(DisplayHelper fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadPage();
    }
}
