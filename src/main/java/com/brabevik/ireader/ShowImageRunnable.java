/*
 * Shows an already cached page by calling the page view's displayImage with the task's path.
 */
package com.brabevik.ireader;

class ShowImageRunnable implements Runnable {
    final ImageDownloadTask task;

    ShowImageRunnable(ImageDownloadTask imageDownloadTask) {
        this.task = imageDownloadTask;
    }

    public void run() {
        this.task.view.displayImage(this.task.path);
    }
}
