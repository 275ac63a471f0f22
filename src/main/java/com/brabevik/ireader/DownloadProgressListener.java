/*
 * Forwards download progress to the page view's handler as a whole percentage; a step of 0.42 is
 * sent as message 42.
 */
package com.brabevik.ireader;

class DownloadProgressListener implements ProgressCallback {
    final ImageDownloadTask task;

    DownloadProgressListener(ImageDownloadTask imageDownloadTask) {
        this.task = imageDownloadTask;
    }

    public void onProgress(float step, long currentLength, long totalLength) {
        // Steps above 1.0 are dropped, so a progress message never exceeds 100.
        if (step <= 1.0f) {
            this.task.view.handler.sendEmptyMessage((int) (100.0f * step));
        }
    }
}
