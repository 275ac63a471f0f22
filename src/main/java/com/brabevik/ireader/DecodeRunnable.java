/*
 * Decodes a cached page image from disk on whatever thread runs it. When splitting applies, it
 * keeps one half of a landscape page, stores the result on the page view and sends -1 to the
 * view's handler.
 */
package com.brabevik.ireader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

class DecodeRunnable implements Runnable {
    final ManhuaGestureImageRL view;
    final String path;

    DecodeRunnable(ManhuaGestureImageRL manhuaGestureImageRL, String str) {
        this.view = manhuaGestureImageRL;
        this.path = str;
    }

    public void run() {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel instead of four, which halves the memory a large page
        // takes.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeFile(this.path, opt);
        if (bitmap == null) {
            // A file that fails to decode is deleted. pageBitmap is left untouched, but the
            // handler still receives -1.
            new File(this.path).delete();
        } else {
            if (bitmap != null && this.view.splitEnabled && this.view.isLandscape(bitmap)) {
                bitmap = ManhuaGestureImageRL.cropHalf(!this.view.leftHalf, bitmap);
            }
            this.view.pageBitmap = bitmap;
        }
        this.view.handler.sendEmptyMessage(-1);
    }
}
