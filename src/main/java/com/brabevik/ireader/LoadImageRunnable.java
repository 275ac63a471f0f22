/*
 * Defers a showTiledImage call with the given path so that it can be posted as a Runnable.
 */
package com.brabevik.ireader;

class LoadImageRunnable implements Runnable {
    final ManhuaGestureImageRL view;
    final String path;

    LoadImageRunnable(ManhuaGestureImageRL manhuaGestureImageRL, String str) {
        this.view = manhuaGestureImageRL;
        this.path = str;
    }

    public void run() {
        this.view.showTiledImage(this.path);
    }
}
