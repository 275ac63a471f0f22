package com.brabevik.ireader;

import android.view.View;

/**
 * Converts the image loader's byte counts into a percent message for the page view's handler; 512
 * of 2048 bytes becomes message 25.
 */
class ImageProgressListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener {
    final ManhuaGestureImageRL view;

    ImageProgressListener(ManhuaGestureImageRL manhuaGestureImageRL) {
        this.view = manhuaGestureImageRL;
    }

    public void onProgressUpdate(String arg0, View arg1, int current, int total) {
        this.view.handler.sendEmptyMessage((int) ((((float) current) / ((float) total)) * 100.0f));
    }
}
