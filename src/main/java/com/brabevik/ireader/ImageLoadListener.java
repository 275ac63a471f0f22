package com.brabevik.ireader;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Image loader callbacks. The failure and completion paths both post -1 so the handler finishes
 * the page display.
 */
class ImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final ManhuaGestureImageRL view;
    final String path;

    ImageLoadListener(ManhuaGestureImageRL view, String path) {
        this.view = view;
        this.path = path;
    }

    public void onLoadingFailed(String imageUri, View imageView, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        this.view.handler.sendEmptyMessage(-1);
    }

    public void onLoadingCancelled(String imageUri, View imageView) {
    }

    public void onLoadingComplete(String imageUri, View imageView, Bitmap loadedImage) {
        if (loadedImage == null || !this.view.splitEnabled || !this.view.isLandscape(loadedImage)) {
            this.view.pageBitmap = loadedImage;
        } else {
            this.view.pageBitmap = ManhuaGestureImageRL.cropHalf(!this.view.leftHalf, loadedImage);
        }
        // The uncropped bitmap is saved so both halves can be cut from the file later.
        ManhuaGestureImageRL.saveBitmap(loadedImage, this.path);
        this.view.handler.sendEmptyMessage(-1);
        // The full landscape bitmap is recycled only after saving, because the view keeps just the
        // cropped half.
        if (loadedImage != null && this.view.splitEnabled && this.view.isLandscape(loadedImage)) {
            loadedImage.recycle();
        }
    }

    public void onLoadingStarted(String imageUri, View imageView) {
    }
}
