/*
 * Downloads one page over HTTP and decodes it through a progress-reporting stream. When splitting
 * applies, it crops a landscape page to one half, then hands the result to the page view and saves
 * the full bitmap to the cache path. Pages taller than 3000 px go to a main-thread
 * LargeImageRunnable instead of being set directly. If splitting is on and the file is already
 * cached, no request is made and displayImage is posted for that file.
 */
package com.brabevik.ireader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.brabevik.imanga.SharedApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ImageDownloadTask implements Runnable {
    final ManhuaGestureImageRL view;
    final String path;
    final String referer;
    final String url;

    ImageDownloadTask(ManhuaGestureImageRL manhuaGestureImageRL, String str, String str2, String str3) {
        this.view = manhuaGestureImageRL;
        this.path = str;
        this.url = str2;
        this.referer = str3;
    }

    public void run() {
        // The page is downloaded unless splitting is on and the file already exists. With
        // splitting off, an existing file is fetched again.
        if (!this.view.splitEnabled || !new File(this.path).exists()) {
            ProgressInputStream in = null;
            InputStream input = null;
            Bitmap finalBitmap = null;
            Bitmap bitmap = null;
            try {
                // Uri.encode with these allowed characters percent-encodes only the rest, such as
                // spaces or non-ASCII text. URL delimiters and existing %XX sequences stay
                // unchanged.
                String encodedUrl = Uri.encode(this.url, "@#&=*+-_.,:!?()/~'%");
                HttpURLConnection connection = (HttpURLConnection) new URL(encodedUrl).openConnection();
                if (!(this.referer == null || this.referer.length() <= 0)) {
                    connection.setRequestProperty("Referer", this.referer);
                }
                connection.setRequestProperty("User-Agent", SharedApplication.getUserAgent());
                connection.connect();
                input = connection.getInputStream();
                // getContentLength returns -1 when the server sends no length, and that value is
                // passed unchanged to the progress stream as its total.
                int total = connection.getContentLength();
                in = new ProgressInputStream(input, 4096, total);
                in.setListener(new DownloadProgressListener(this));
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inPreferredConfig = Bitmap.Config.RGB_565;
                opt.inPurgeable = true;
                opt.inInputShareable = true;
                bitmap = BitmapFactory.decodeStream(in, null, opt);
                if (input != null) {
                    input.close();
                }
                in.close();
                // Only a decoded landscape page in split mode is halved; any other result,
                // including null, is used as is.
                if (bitmap == null || !this.view.splitEnabled || !this.view.isLandscape(bitmap)) {
                    finalBitmap = bitmap;
                } else {
                    finalBitmap = ManhuaGestureImageRL.cropHalf(!this.view.leftHalf, bitmap);
                }
                try {
                    in.close();
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IOException e2) {
                // After an I/O error, finalBitmap stays null, so the code below sets a null
                // pageBitmap and sends -1, and the handler then shows the failure face.
                e2.printStackTrace();
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            } catch (Throwable th) {
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
                throw th;
            }
            // The uncropped bitmap is saved before LargeImageRunnable is posted to the main
            // thread. Pages of 3000 px or less are set on the view and signalled with -1 instead.
            if (finalBitmap != null && finalBitmap.getHeight() > 3000) {
                ManhuaGestureImageRL.saveBitmap(bitmap, this.path);
                new Handler(Looper.getMainLooper()).post(new LargeImageRunnable(this));
            } else {
                this.view.pageBitmap = finalBitmap;
                this.view.handler.sendEmptyMessage(-1);
                // The full original is saved rather than the half, so a later cached decode crops
                // it again.
                ManhuaGestureImageRL.saveBitmap(bitmap, this.path);
            }
            // On API 10 and below, the full bitmap is recycled after a half was taken from it.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1 && bitmap != null && this.view.splitEnabled && this.view.isLandscape(bitmap)) {
                bitmap.recycle();
            }
            return;
        }
        this.view.post(new ShowImageRunnable(this));
    }
}
