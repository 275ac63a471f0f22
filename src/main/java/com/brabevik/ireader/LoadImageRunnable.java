package com.brabevik.ireader;

/**
 * Shows the image at path through the tiled view.
 */
class LoadImageRunnable implements Runnable {
    final ManhuaGestureImageRL view;
    final String path;

    LoadImageRunnable(ManhuaGestureImageRL view, String path) {
        this.view = view;
        this.path = path;
    }

    public void run() {
        this.view.showTiledImage(this.path);
    }
}
