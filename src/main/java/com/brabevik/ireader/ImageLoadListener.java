/*
 * Receives image-loader callbacks for one page. On success it keeps the image, or one half of a
 * landscape image when splitting, as pageBitmap, saves the full image to the cache path and sends
 * -1. On failure it only sends -1; a cancel or a start does nothing.
 */
package com.brabevik.ireader;

import android.graphics.Bitmap;
import android.view.View;

class ImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final ManhuaGestureImageRL view;
    final String path;

    ImageLoadListener(ManhuaGestureImageRL manhuaGestureImageRL, String str) {
        this.view = manhuaGestureImageRL;
        this.path = str;
    }

    public void onLoadingFailed(String arg0, View arg1, com.nostra13.universalimageloader.core.assist.FailReason arg2) {
        this.view.handler.sendEmptyMessage(-1);
    }

    public void onLoadingCancelled(String arg0, View arg1) {
    }

    public void onLoadingComplete(String s, View v, Bitmap b) {
        if (b == null || !this.view.splitEnabled || !this.view.isLandscape(b)) {
            this.view.pageBitmap = b;
        } else {
            this.view.pageBitmap = ManhuaGestureImageRL.cropHalf(!this.view.leftHalf, b);
        }
        // The uncropped image is saved before the source bitmap is recycled below.
        ManhuaGestureImageRL.saveBitmap(b, this.path);
        this.view.handler.sendEmptyMessage(-1);
        if (b != null && this.view.splitEnabled && this.view.isLandscape(b)) {
            b.recycle();
        }
    }

    public void onLoadingStarted(String arg0, View arg1) {
    }
}
